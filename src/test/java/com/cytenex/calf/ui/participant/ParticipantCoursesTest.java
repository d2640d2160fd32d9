/*
 * Logs in as the participant through AppRun and walks through the dashboard, the Courses tab,
 * search, the course hub and a program. Each test checks both what is shown and the parameters of
 * the requests the app sends to the test server. Recorded requests are cleared just before the
 * action under test, so the request read afterwards comes from that action. coursesTab, openCourse
 * and row are shared with the media tests. coursesTab and openCourse start from a fresh login and
 * wait for known rows, while row lays a RecyclerView out at a fixed large size so any row,
 * including one inside a nested list, can be found by its text.
 */
package com.cytenex.calf.ui.participant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cytenex.calf.R;
import com.cytenex.calf.ui.AppRun;
import com.cytenex.calf.ui.participant.activity.AssignmentActivity;
import com.cytenex.calf.ui.facilitator.activity.AttachmentDetailActivity;
import com.cytenex.calf.ui.facilitator.activity.CourseDetailActivity;
import com.cytenex.calf.ui.facilitator.activity.DiscussionActivity;
import com.cytenex.calf.ui.facilitator.activity.LapListActivity;
import com.cytenex.calf.ui.facilitator.activity.MetricActivity;
import com.cytenex.calf.ui.facilitator.activity.SurveyActivity;
import com.cytenex.calf.ui.common.activity.FlashCardsActivity;
import com.cytenex.calf.ui.participant.activity.AssessmentInfoActivity;
import com.cytenex.calf.ui.participant.activity.CourseSearchActivity;
import com.cytenex.calf.ui.participant.activity.ExternalLinkActivity;
import com.cytenex.calf.ui.participant.activity.ProgramDetailActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

/** P1-P5: the participant's dashboard, courses, search, the course hub and a program. */
@RunWith(RobolectricTestRunner.class)
public class ParticipantCoursesTest {

    /**
     * The course openCourse taps. Its hub belongs to course id 11, as
     * courseHubOpensEachComponentOnItsScreen checks.
     */
    static final String COURSE = "Food Safety Basics";

    @Test
    public void dashboardShowsGreetingCountsAndOpensTheCountedCourses() throws Exception {
        Activity home = AppRun.loginAs("participant");

        // The points line is awaited first as the sign that the dashboard data has loaded. The
        // gathered text is passed as the assertion message, so a failure prints the whole screen.
        AppRun.waitForText(home, "Earned 120 points");
        String shown = AppRun.texts(home.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Priya Nair, you are logged in as a participant"));
        assertTrue(shown, shown.contains("Customer Service Essentials"));
        // The in-progress counter must read 2, and tapping its box must ask for the course list
        // with type in_progress.
        assertEquals("2", ((TextView) home.findViewById(R.id.tvInProgress)).getText().toString());

        AppRun.server().clearRequests();
        home.findViewById(R.id.llInProgress).performClick();
        AppRun.idle();
        assertEquals("in_progress", AppRun.sent("course/participant_course_list").params.get("type"));
    }

    @Test
    public void coursesTabListsMyCoursesAndFiltersThemByStatus() throws Exception {
        AppCompatActivity home = coursesTab();
        String shown = AppRun.texts(home.findViewById(R.id.recycler_view_courses));
        assertTrue(shown, shown.contains("Knife Skills") && shown.contains("Customer Service Essentials"));

        // The filter menu opens a popup in which the first radio button is the completed status.
        // Apply must send that type and close the popup.
        shadowOf(home).clickMenuItem(R.id.action_filter);
        PopupWindow popup = shadowOf(AppRun.app()).getLatestPopupWindow();
        RadioGroup statuses = popup.getContentView().findViewById(R.id.radioGroup);
        statuses.check(statuses.getChildAt(0).getId());
        AppRun.server().clearRequests();
        popup.getContentView().findViewById(R.id.btnApply).performClick();
        assertEquals("completed", AppRun.sent("course/participant_course_list").params.get("type"));
        assertTrue(!popup.isShowing());
    }

    @Test
    public void searchSendsTheTypedTextAndListsTheMatches() throws Exception {
        AppCompatActivity home = coursesTab();
        shadowOf(home).clickMenuItem(R.id.action_search);
        CourseSearchActivity search = AppRun.opened(CourseSearchActivity.class);

        AppRun.server().clearRequests();
        EditText field = search.findViewById(R.id.etSearch);
        field.setText("Knife");
        // The search is fired from the keyboard's search action, not a button, and must send the
        // typed query with option course. The matching row then appears in the search list.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Map<String, String> params = AppRun.sent("course/participant_course_list").params;
        assertEquals("Knife", params.get("search_query"));
        assertEquals("course", params.get("option"));
        AppRun.waitFor(() -> row(search.findViewById(R.id.recyclerViewSearch), "Knife Skills") != null);
    }

    @Test
    public void courseHubOpensEachComponentOnItsScreen() throws Exception {
        CourseDetailActivity course = openCourse();
        // The hub must load its components for course 11.
        assertEquals("11", AppRun.sent("course_components").params.get("course_id"));

        // LinkedHashMap keeps insertion order, so the components are tapped in the order listed.
        // Each assertion uses the component name as its message, so the first wrong screen is
        // reported by name. Two different components are both expected to open
        // ExternalLinkActivity.
        Map<String, Class<?>> screens = new LinkedHashMap<>();
        screens.put("Before you start", SurveyActivity.class);
        screens.put("Food safety guide", AttachmentDetailActivity.class);
        screens.put("Storage temperatures", FlashCardsActivity.class);
        screens.put("Food safety quiz", AssessmentInfoActivity.class);
        screens.put("Cleaning schedule", AssignmentActivity.class);
        screens.put("My action plan", LapListActivity.class);
        screens.put("Hygiene score", MetricActivity.class);
        screens.put("Food standards site", ExternalLinkActivity.class);
        screens.put("Allergen module", ExternalLinkActivity.class);
        screens.put("Questions and answers", DiscussionActivity.class);
        for (Map.Entry<String, Class<?>> screen : screens.entrySet()) {
            row(course.findViewById(R.id.recyclerViewComponents), screen.getKey()).performClick();
            // getNextStartedActivity removes the intent from the queue, so on the next pass the
            // peek waits for that component's own intent.
            AppRun.waitFor(() -> shadowOf(AppRun.app()).peekNextStartedActivity() != null);
            Intent intent = shadowOf(AppRun.app()).getNextStartedActivity();
            assertEquals(screen.getKey(), screen.getValue().getName(), intent.getComponent().getClassName());
            // Every screen must receive the hub's course id, 11.
            assertEquals(screen.getKey(), 11, intent.getIntExtra("CourseId", 0));
        }
    }

    @Test
    public void lockedComponentShowsWhyAndOpensNothing() throws Exception {
        CourseDetailActivity course = openCourse();

        // The locked component's reason comes back as an alert message, and the started-activity
        // queue stays empty.
        row(course.findViewById(R.id.recyclerViewComponents), "Final exam").performClick();
        AppRun.idle();
        assertEquals("Finish the earlier modules first.", shadowOf(AppRun.alert()).getMessage().toString());
        assertNull(shadowOf(AppRun.app()).getNextStartedActivity());
    }

    @Test
    public void returningFromAWebComponentSavesTheTimeSpentAndReloads() throws Exception {
        CourseDetailActivity course = openCourse();
        // Tapping Storing food starts a web page screen with its address in FileUrl.
        row(course.findViewById(R.id.recyclerViewComponents), "Storing food").performClick();
        Intent page = shadowOf(AppRun.app()).getNextStartedActivity();
        assertEquals("https://example.com/pages/storing-food", page.getStringExtra("FileUrl"));

        AppRun.server().clearRequests();
        // Feeding RESULT_OK back, as if the page screen had returned, makes the hub save the time
        // spent on module 111 and request its components again. The hub also sets isRefresh on its
        // own result.
        shadowOf(course).receiveResult(page, Activity.RESULT_OK, new Intent());
        assertEquals("111", AppRun.sent("course/save_module_timespent").params.get("module_id"));
        AppRun.sent("course_components");
        assertTrue(shadowOf(course).getResultIntent().getBooleanExtra("isRefresh", false));
    }

    @Test
    public void programTabOpensTheProgramAndItsCourses() throws Exception {
        AppCompatActivity home = coursesTab();
        ((TabLayout) home.findViewById(R.id.tabLayoutExaminationDetail)).getTabAt(1).select();
        AppRun.idle();
        // Tab 1 is the programs page. After idling, its list is the view of the second child
        // fragment of the fragment in container_body.
        Fragment tabs = home.getSupportFragmentManager().findFragmentById(R.id.container_body);
        View programs = tabs.getChildFragmentManager().getFragments().get(1).requireView();
        row(programs.findViewById(R.id.recycler_view_courses), "New Joiner Program").performClick();

        ProgramDetailActivity program = AppRun.opened(ProgramDetailActivity.class);
        // Opening the program must request its bundle with event_id 41.
        assertEquals("41", AppRun.sent("participant_course/program_course_details_bundle").params.get("event_id"));
        AppRun.waitForText(program, "Customer Service Essentials");
        row(program.findViewById(R.id.recyclerViewParticipantProgram), "Customer Service Essentials").performClick();
        // A course inside the program must open the same hub as the Courses tab, with course id 12
        // and IsFromProgram set.
        Intent course = shadowOf(AppRun.app()).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(12, course.getIntExtra("CourseId", 0));
        assertTrue(course.getBooleanExtra("IsFromProgram", false));
    }

    /** Logs in as the participant and opens the Courses tab with its rows loaded. */
    static AppCompatActivity coursesTab() throws Exception {
        AppCompatActivity home = (AppCompatActivity) AppRun.loginAs("participant");
        ((BottomNavigationView) home.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.navigation_courses);
        // Knife Skills is awaited as the sign that the course rows have loaded.
        AppRun.idle();
        AppRun.waitFor(() -> row(home.findViewById(R.id.recycler_view_courses), "Knife Skills") != null);
        return home;
    }

    /** From the Courses tab, opens the stand-in course's hub with its components loaded. */
    static CourseDetailActivity openCourse() throws Exception {
        AppCompatActivity home = coursesTab();
        // Each call begins with a new login through coursesTab.
        row(home.findViewById(R.id.recycler_view_courses), COURSE).performClick();
        CourseDetailActivity course = AppRun.opened(CourseDetailActivity.class);
        // Final exam is awaited as the mark that the component list has arrived; the
        // locked-component test taps that same row.
        AppRun.waitFor(() -> row(course.findViewById(R.id.recyclerViewComponents), "Final exam") != null);
        return course;
    }

    /** The row of the list (or of a list in its header) that shows the text, laid out in full first; or null. */
    static View row(View list, String text) {
        // The cast fails for anything but a RecyclerView, so callers pass either a RecyclerView or
        // the nested list found by inner.
        RecyclerView rows = (RecyclerView) list;
        // A RecyclerView only creates children for rows that fit its height. Laying it out at 1080
        // by 20000 pixels lets a whole list exist as children before the search; with 100-pixel
        // rows, for example, that is room for 200 rows.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 20000);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // A row that holds its own list is searched only through that inner list, never by its
            // own texts.
            View nested = inner(rows.getChildAt(i));
            View row = nested != null ? row(nested, text) : rows.getChildAt(i);
            // The trailing newline requires the text to end a line of the gathered texts, so
            // looking for Knife does not match a row showing Knife Skills.
            if (row != null && AppRun.texts(row).contains(text + "\n")) {
                return row;
            }
        }
        // Returns null when no row matches, which lets callers poll with waitFor until the row
        // appears.
        return null;
    }

    private static View inner(View view) {
        // Searches depth-first for the first RecyclerView below the given view, without testing
        // the view itself. A leaf, or a group with no list inside, gives null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            View found = child instanceof RecyclerView ? child : inner(child);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
