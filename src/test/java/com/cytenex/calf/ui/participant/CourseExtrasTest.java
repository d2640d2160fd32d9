/*
 * Robolectric tests for a course's extra detail screens and for the real-business-impact charts.
 * course() logs in, switches the bottom navigation to the courses tab, opens one course and waits
 * until its details are loaded. The tests then use the course screen's options menu or the home
 * toolbar's menu to start the next screen, check what it shows, check the intents it starts, and
 * check the course ids that the stub server receives.
 */
package com.cytenex.calf.ui.participant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import com.cytenex.calf.R;
import com.cytenex.calf.ui.AppRun;
import com.cytenex.calf.ui.facilitator.activity.AttachmentDetailActivity;
import com.cytenex.calf.ui.facilitator.activity.CourseDetailActivity;
import com.cytenex.calf.ui.participant.activity.CourseExtraDetailActivity;
import com.cytenex.calf.ui.participant.activity.RealBusinessImpactActivity;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A course's extra details and training materials, and the real-business-impact charts. */
@RunWith(RobolectricTestRunner.class)
public class CourseExtrasTest {

    /** Participant → courses tab → "Food Safety Basics": the course hub, once its details are loaded. */
    private static CourseDetailActivity course() throws Exception {
        Activity home = AppRun.loginAs("participant");
        ((BottomNavigationView) home.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.navigation_courses);
        AppRun.idle();
        AppRun.waitForText(home, "Food Safety Basics");
        AppRun.tap(home.findViewById(R.id.recycler_view_courses), "Food Safety Basics");
        CourseDetailActivity course = AppRun.opened(CourseDetailActivity.class);
        // The components request must be recorded before the hub counts as open.
        AppRun.sent("course_components");
        // The time-spent view becomes visible once the course details are bound, so its visibility
        // serves as the ready signal.
        AppRun.waitFor(() -> course.findViewById(R.id.tvTimeSpent).getVisibility() == View.VISIBLE);
        return course;
    }

    @Test
    public void readAboutTheCourseAndOpenATrainingMaterial() throws Exception {
        CourseDetailActivity course = course();
        // ShadowActivity.clickMenuItem takes a menu item id, so these numbers must match the ids
        // the course screen gives its options items.
        shadowOf(course).clickMenuItem(1);
        CourseExtraDetailActivity about = AppRun.opened(CourseExtraDetailActivity.class);
        AppRun.waitForText(about, "Handle, store and serve food safely.");

        shadowOf(course).clickMenuItem(4);
        CourseExtraDetailActivity materials = AppRun.opened(CourseExtraDetailActivity.class);
        AppRun.waitForText(materials, "Hand washing");
        AppRun.tap(materials.findViewById(R.id.recyclerView), "Food safety guide");
        // The intent is read from the queue of started activities and not from a started screen;
        // it must name AttachmentDetailActivity.
        Intent guide = shadowOf(AppRun.app()).getNextStartedActivity();
        assertEquals(AttachmentDetailActivity.class.getName(), guide.getComponent().getClassName());
        // The material's file address must travel in the FileUrl extra.
        assertEquals("https://example.com/files/food-safety-guide.pdf", guide.getStringExtra("FileUrl"));
    }

    /** Participant home → toolbar menu "Real Business Impact". */
    @Test
    public void realBusinessImpactChartsOfTheChosenCourse() throws Exception {
        Activity home = AppRun.loginAs("participant");
        Menu menu = ((Toolbar) home.findViewById(R.id.toolbar)).getMenu();
        assertTrue(menu.findItem(R.id.action_real_business_impact).isVisible());
        // performIdentifierAction runs the item's action just as a tap on the menu would.
        menu.performIdentifierAction(R.id.action_real_business_impact, 0);
        Activity impact = AppRun.opened(RealBusinessImpactActivity.class);
        // The chart container only becomes visible once chart data has arrived.
        AppRun.waitFor(() -> impact.findViewById(R.id.chartContainer).getVisibility() == View.VISIBLE);
        // The first course of the spinner is requested first, with id 11.
        assertEquals("11", AppRun.sent("participant_course/real_bussiness_impact").params.get("course_id"));
        // The first chart carries three bars and the second chart one bar, read in entry order.
        assertEquals(List.of(120f, 35f, 60f), values(impact.findViewById(R.id.chart1)));
        assertEquals(List.of(82f), values(impact.findViewById(R.id.chart2)));

        // Clearing here lets the next lookup match only the request caused by the new selection.
        AppRun.server().clearRequests();
        ((Spinner) impact.findViewById(R.id.spinner)).setSelection(1);
        AppRun.idle();
        // Choosing the second spinner entry must request the charts again, now for course 12.
        assertEquals("12", AppRun.sent("participant_course/real_bussiness_impact").params.get("course_id"));
    }

    /**
     * Only the first data set is read, in entry order; a chart without data fails with a
     * NullPointerException.
     */
    private static List<Float> values(BarChart chart) {
        List<Float> values = new ArrayList<>();
        for (BarEntry entry : ((BarDataSet) chart.getData().getDataSets().get(0)).getEntries()) {
            values.add(entry.getY());
        }
        return values;
    }
}
