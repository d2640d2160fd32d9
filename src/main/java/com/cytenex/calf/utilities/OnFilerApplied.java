package com.cytenex.calf.utilities;

/**
 * Tells the screen that opened the course filter that a filter was applied.
 */
public interface OnFilerApplied {
    void filterAppliedCallback();
}
