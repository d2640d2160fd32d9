/*
 * Covers the manager's participants tab: sorting and searching the team list, one participant's
 * tab bar and its state after recreation, and opening a participant's course with their work.
 * participantsTab waits for the dashboard before switching tabs and for the list afterwards; priya
 * opens Priya Nair's screen from that list. tab clicks a tab view and waits for a text that only
 * that tab's content shows. Requests are checked by path and parameter through AppRun.
 */
package com.cytenex.calf.ui.manager;

import static com.cytenex.calf.ui.AppRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;


import com.cytenex.calf.R;
import com.cytenex.calf.stub.StubServer;
import com.cytenex.calf.ui.facilitator.activity.CourseDetailActivity;
import com.cytenex.calf.ui.facilitator.activity.MetricActivity;
import com.cytenex.calf.ui.manager.activity.ParticipantListSearchActivity;
import com.cytenex.calf.ui.manager.activity.ParticipantViewActivity;
import com.cytenex.calf.ui.manager.fragment.PointsFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** M5-M7: my team's participants, one participant's tabs, and a participant's course work. */
@RunWith(RobolectricTestRunner.class)
public class ManagerParticipantsTest {

    @Test
    public void teamListSortsAndSearches() throws Exception {
        Activity home = participantsTab();
        // The first load sends sort 0; clearing the requests before each action makes the next
        // sent call the one that action caused.
        assertEquals("0", sent("manager/participants/participant_list").params.get("sort"));

        server().clearRequests();
        // Alphabetic sort reloads the list with sort 1.
        shadowOf(home).clickMenuItem(R.id.action_sort_alphabetic);
        assertEquals("1", sent("manager/participants/participant_list").params.get("sort"));

        shadowOf(home).clickMenuItem(R.id.action_search);
        ParticipantListSearchActivity search = opened(ParticipantListSearchActivity.class);
        EditText field = search.findViewById(R.id.etSearch);
        // The typed key has spaces on both sides, and the search action must send it trimmed, as
        // Arjun.
        field.setText(" Arjun ");
        server().clearRequests();
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Arjun", sent("manager/participants/participant_list").params.get("search_key"));
        waitForText(search, "arjun@example.com");
        ManagerReviewTest.row(search.findViewById(R.id.recyclerViewSearch), "Arjun Mehta").performClick();
        // The found row opens the participant screen with participantId 104; the default of 0
        // would fail the check.
        assertEquals(104, opened(ParticipantViewActivity.class).getIntent().getIntExtra("participantId", 0));
    }

    @Test
    public void participantShowsOverviewGroupsActivityCertificatesAndPoints() throws Exception {
        ParticipantViewActivity priya = priya();
        // Waiting for 120 on the overview makes sure its reply has arrived before its request and
        // the email are checked.
        waitForText(priya, "120");
        assertEquals("101", sent("manager/participants/overview").params.get("participant_id"));
        assertEquals("participant@example.com", ManagerReviewTest.text(priya, R.id.tvEmail));

        // Each tab is confirmed by a text its own content shows; the points tab also sends its own
        // request for participant 101.
        tab(priya, R.id.llGroups, "8 members");
        tab(priya, R.id.llRecentActivity, "28 Mar 2024");
        tab(priya, R.id.llCertificates, "Food Safety Certificate");
        tab(priya, R.id.llPoints, "Storage temperatures");
        assertEquals("101", sent("manager/participants/points").params.get("participant_id"));
    }

    @Test
    public void aRecreatedParticipantKeepsTheTabShown() throws Exception {
        // A controller built from Priya's intent gives a screen that can be recreated, which the
        // screen opened through the app does not.
        ActivityController<ParticipantViewActivity> shown = Robolectric.buildActivity(ParticipantViewActivity.class, priya().getIntent()).setup();
        tab(shown.get(), R.id.llPoints, "Storage temperatures");
        // After recreation the points fragment must be back in the container and its tab still
        // selected, while the overview tab is not.
        ParticipantViewActivity again = shown.recreate().get();
        idle();
        assertTrue(again.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof PointsFragment);
        assertTrue(again.findViewById(R.id.llPoints).isSelected());
        assertFalse(again.findViewById(R.id.llOverView).isSelected());
    }

    @Test
    public void participantsCourseOpensWithTheirWork() throws Exception {
        ParticipantViewActivity priya = priya();
        priya.findViewById(R.id.llCourses).performClick();
        idle();
        assertEquals("101", sent("manager/participants/courses").params.get("participant_id"));

        ManagerReviewTest.row(priya.findViewById(R.id.recycler_view_courses), "Customer Service Essentials").performClick();
        CourseDetailActivity course = opened(CourseDetailActivity.class);
        View metricRow = ManagerReviewTest.row(course.findViewById(R.id.recyclerViewComponents), "Hygiene score");
        // Opening Priya's course asks for course_view with course 12 and participant 101.
        StubServer.Request sent = sent("manager/participants/course_view");
        assertEquals("12", sent.params.get("course_id"));
        assertEquals("101", sent.params.get("participant_id"));

        // The metric row requests the metric overview for participant 101 and opens it as a
        // preview carrying participantId 101; the true check uses a default of false, so the extra
        // must be set.
        metricRow.performClick();
        assertEquals("101", sent("manager/participants/metric_overview").params.get("participant_id"));
        MetricActivity metric = opened(MetricActivity.class);
        assertTrue(metric.getIntent().getBooleanExtra("IsFromManagerPreview", false));
        assertEquals(101, metric.getIntent().getIntExtra("participantId", 0));
    }

    private static Activity participantsTab() throws Exception {
        Activity home = loginAs("manager");
        waitForText(home, "Priya Nair"); // the dashboard has loaded before the tab changes
        ((BottomNavigationView) home.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.navigation_participants);
        idle();
        // Lena Fischer appearing in the list shows that the participants page has loaded.
        waitForText(home, "Lena Fischer");
        return home;
    }

    private static ParticipantViewActivity priya() throws Exception {
        Activity home = participantsTab();
        ManagerReviewTest.row(home.findViewById(R.id.recyclerViewCourses), "Priya Nair").performClick();
        return opened(ParticipantViewActivity.class);
    }

    private static void tab(Activity activity, int tab, String shows) throws Exception {
        activity.findViewById(tab).performClick();
        idle();
        waitForText(activity, shows);
    }
}
