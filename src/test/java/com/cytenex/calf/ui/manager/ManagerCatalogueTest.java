/*
 * Follows the manager from the courses tab of the home into the preview of a catalogue course and
 * into three of its components, checking the id in each preview request and the screen each one
 * opens.
 */
package com.cytenex.calf.ui.manager;

import static com.cytenex.calf.ui.AppRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cytenex.calf.R;
import com.cytenex.calf.ui.facilitator.activity.CourseDetailActivity;
import com.cytenex.calf.ui.facilitator.activity.LapListActivity;
import com.cytenex.calf.ui.facilitator.activity.MetricActivity;
import com.cytenex.calf.ui.facilitator.activity.SurveyActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** M8: the manager's catalogue and its previews. */
@RunWith(RobolectricTestRunner.class)
public class ManagerCatalogueTest {

    @Test
    public void catalogueCourseOpensAsAPreview() throws Exception {
        Activity home = loginAs("manager");
        ((BottomNavigationView) home.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.navigation_courses);
        idle();
        waitForText(home, "Customer Service Essentials");
        // The catalogue asks for its first page, sent as page 1.
        assertEquals("1", sent("manager/course/participant_courses").params.get("page"));

        ManagerReviewTest.row(home, "Food Safety Basics").performClick();
        // Opening a course asks for its components with course id 11 before the detail screen
        // shows them.
        assertEquals("11", sent("preview/course_components").params.get("course_id"));
        CourseDetailActivity course = opened(CourseDetailActivity.class);
        waitForText(course, "Before you start");

        // Each component row sends its own preview call with that module's id: 101 for the survey,
        // 108 for the action plan and 109 for the metric.
        ManagerReviewTest.row(course.findViewById(R.id.recyclerViewComponents), "Before you start").performClick();
        SurveyActivity survey = opened(SurveyActivity.class);
        assertEquals("101", sent("preview/survey").params.get("module_id"));
        waitForText(survey, "Our kitchen follows the food safety rules every day.");

        ManagerReviewTest.row(course.findViewById(R.id.recyclerViewComponents), "My action plan").performClick();
        assertEquals("108", sent("preview/lap").params.get("module_id"));
        opened(LapListActivity.class);

        ManagerReviewTest.row(course.findViewById(R.id.recyclerViewComponents), "Hygiene score").performClick();
        assertEquals("109", sent("preview/metric").params.get("module_id"));
        MetricActivity metric = opened(MetricActivity.class);
        // The metric opens as the manager's own preview and not as a participant's work; the false
        // check uses a default of true, so the extra must be present and set to false.
        assertTrue(metric.getIntent().getBooleanExtra("IsFromManager", false));
        assertFalse(metric.getIntent().getBooleanExtra("IsFromManagerPreview", true));
    }
}
