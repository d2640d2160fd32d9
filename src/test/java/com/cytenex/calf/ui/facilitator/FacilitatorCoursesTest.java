/*
 * Tests the facilitator home's course and program tabs and the screens they open. FacilitatorRun's
 * page and row reach a tab's view and the row at a given position of a list, and each assertion
 * reads the texts found there. Screens the test goes on to use are caught with AppRun.opened.
 * Others are read only from the next intent the application started. The last test holds the
 * delivery list's background tasks and finishes that screen, then lets the tasks run with an old
 * session's token, checking that no message box appears.
 */
package com.cytenex.calf.ui.facilitator;

import static com.cytenex.calf.ui.facilitator.FacilitatorRun.page;
import static com.cytenex.calf.ui.facilitator.FacilitatorRun.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.cytenex.calf.R;
import com.cytenex.calf.ui.AppRun;
import com.cytenex.calf.ui.facilitator.activity.CourseDetailActivity;
import com.cytenex.calf.ui.facilitator.activity.FacilitatorActivity;
import com.cytenex.calf.ui.facilitator.activity.FacilitatorDeliveryListActivity;
import com.cytenex.calf.ui.facilitator.activity.FacilitatorProgramCoursesActivity;
import com.cytenex.calf.ui.facilitator.activity.SurveyActivity;
import com.cytenex.calf.ui.facilitator.fragment.FacilitatorCourseFragment;
import com.cytenex.calf.ui.facilitator.fragment.FacilitatorProgramFragment;
import com.cytenex.calf.ui.participant.activity.CourseExtraDetailActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

/** F1-F4: the facilitator's courses and programs, a course preview, a program's courses, the deliveries. */
@RunWith(RobolectricTestRunner.class)
public class FacilitatorCoursesTest {

    @Test
    public void homeTabListsMyCoursesAndPrograms() throws Exception {
        FacilitatorActivity home = (FacilitatorActivity) AppRun.loginAs("facilitator");
        View courses = page(home, FacilitatorCourseFragment.class);
        // Reaching row 1 first makes sure the list holds at least two rows before its texts are
        // read.
        row(courses, R.id.recycler_view_courses, 1);
        String shown = AppRun.texts(courses);
        assertTrue(shown, shown.contains("Food Safety Basics") && shown.contains("Customer Service"));

        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(1).select();
        AppRun.idle();
        assertEquals(1, ((ViewPager) home.findViewById(R.id.view_pager)).getCurrentItem());
        View programs = page(home, FacilitatorProgramFragment.class);
        row(programs, R.id.recycler_view_courses, 0);
        assertTrue(AppRun.texts(programs).contains("Store Team Onboarding"));
    }

    @Test
    public void courseRowOpensTheFacilitatorsPreview() throws Exception {
        FacilitatorActivity home = (FacilitatorActivity) AppRun.loginAs("facilitator");
        row(page(home, FacilitatorCourseFragment.class), R.id.recycler_view_courses, 0).performClick();

        // The tap fetches the course's details with course_id "11" before the preview opens.
        assertEquals("11", AppRun.sent("facilitator/course_details").params.get("course_id"));
        CourseDetailActivity preview = AppRun.opened(CourseDetailActivity.class);
        // The preview is CourseDetailActivity, opened with the IsFromFacilitator extra set to
        // true.
        assertTrue(preview.getIntent().getBooleanExtra("IsFromFacilitator", false));
        View survey = row(preview, R.id.recyclerViewComponents, 0);
        assertTrue(AppRun.texts(survey).contains("Before you start"));
        survey.performClick();

        // The survey screen is only checked as the next intent started, which must also carry
        // IsFromFacilitator as true.
        Intent opened = shadowOf(AppRun.app()).getNextStartedActivity();
        assertEquals(SurveyActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("IsFromFacilitator", false));
    }

    @Test
    public void programRowShowsItsCoursesAndAbout() throws Exception {
        FacilitatorActivity home = (FacilitatorActivity) AppRun.loginAs("facilitator");
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(1).select();
        row(page(home, FacilitatorProgramFragment.class), R.id.recycler_view_courses, 0).performClick();

        FacilitatorProgramCoursesActivity program = AppRun.opened(FacilitatorProgramCoursesActivity.class);
        View courseRow = row(program, R.id.recycler_view_courses, 1);
        // Inside a program, the course rows hide their event icon as INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, courseRow.findViewById(R.id.iv_event_list).getVisibility());
        String shown = AppRun.texts(program.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Store Team Onboarding") && shown.contains("Customer Service"));

        // The floating button shows the about entry. The entry starts the extra-detail screen with
        // the program's description.
        program.findViewById(R.id.floatingMore).performClick();
        program.findViewById(R.id.aboutLayoutFac).performClick();
        Intent about = shadowOf(AppRun.app()).getNextStartedActivity();
        assertEquals(CourseExtraDetailActivity.class.getName(), about.getComponent().getClassName());
        assertTrue(about.getStringExtra("Description").startsWith("Food safety and customer service"));
    }

    @Test
    public void eventIconListsTheCoursesDeliveries() throws Exception {
        FacilitatorActivity home = (FacilitatorActivity) AppRun.loginAs("facilitator");
        row(page(home, FacilitatorCourseFragment.class), R.id.recycler_view_courses, 0)
                .findViewById(R.id.iv_event_list).performClick();

        FacilitatorDeliveryListActivity deliveries = AppRun.opened(FacilitatorDeliveryListActivity.class);
        // The delivery list is requested for the tapped course, course_id "11".
        assertEquals("11", AppRun.sent("course/facilitator_course_delivery_list").params.get("course_id"));
        row(deliveries, R.id.recycler_view_courses, 1);
        String shown = AppRun.texts(deliveries.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Food Safety - March batch") && shown.contains("Food Safety - April batch"));
    }

    @Test
    public void deliveriesLeftBeforeTheirFailedAnswerShowNoAlert() throws Exception {
        FacilitatorActivity home = (FacilitatorActivity) AppRun.loginAs("facilitator");
        View course = row(page(home, FacilitatorCourseFragment.class), R.id.recycler_view_courses, 0);
        AppRun.app().getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE).edit()
                .putString("calf_token", "token-of-an-old-session").commit();
        course.findViewById(R.id.iv_event_list).performClick();
        List<Runnable> held = new ArrayList<>();
        // Background tasks started while the list opens are collected in held instead of run. The
        // executor is restored in finally, so the following steps run tasks normally again.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        FacilitatorDeliveryListActivity deliveries;
        try {
            deliveries = AppRun.opened(FacilitatorDeliveryListActivity.class);
        } finally {
            ShadowPausedAsyncTask.overrideExecutor(null);
        }

        // The screen is finished before its held tasks run on the thread pool, so the failed
        // answer arrives for a screen that was already left.
        deliveries.finish();
        held.forEach(AsyncTask.THREAD_POOL_EXECUTOR::execute);
        // Waits for the request to reach the server and for the app to settle. After that, no
        // message box may exist.
        AppRun.sent("course/facilitator_course_delivery_list");
        AppRun.settle();
        assertNull(AppRun.alert());
    }
}
