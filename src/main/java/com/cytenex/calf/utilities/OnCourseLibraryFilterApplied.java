package com.cytenex.calf.utilities;

/**
 * The choice made in the course library filter.
 */
public interface OnCourseLibraryFilterApplied {
    void filterAppliedCallback(int trainingType, int selectedCredit, int selectedCategory);
}
