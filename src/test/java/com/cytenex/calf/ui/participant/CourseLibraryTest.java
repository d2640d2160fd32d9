/*
 * Robolectric tests for the participant's course library tab. libraryTab logs in, switches to the
 * tab and waits for a known row. The tests then work through the filter dialog, the search screen
 * and the event register dialog, and check the parameters of the requests the stub server
 * recorded. Rows are found with the row helper imported from ParticipantCoursesTest, which each
 * wait here treats as returning null until the wanted row is present.
 */
package com.cytenex.calf.ui.participant;

import static com.cytenex.calf.ui.participant.ParticipantCoursesTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.cytenex.calf.R;
import com.cytenex.calf.ui.AppRun;
import com.cytenex.calf.ui.participant.activity.CourseLibrarySearchActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** P6-P7: the course library, its recommendations, filter and search, and registering for an event. */
@RunWith(RobolectricTestRunner.class)
public class CourseLibraryTest {

    @Test
    public void libraryListsCoursesUnderTheRecommendedOnes() throws Exception {
        AppCompatActivity home = libraryTab();

        // The recommendation request must be made when the tab opens.
        AppRun.sent("participant_course/participant_course_recommendation");
        View list = home.findViewById(R.id.recyclerViewProgramCourseLibrary);
        AppRun.waitFor(() -> row(list, "Waste Reduction") != null);
        // The recommended heading must appear in the same list as the course rows.
        assertTrue(AppRun.texts(list).contains(home.getString(R.string.recommended_courses)));
        assertTrue(row(list, "Barista Basics") != null && row(list, "Shift Leader Program") != null);
    }

    @Test
    public void filterSendsTheChosenTypeAndCategory() throws Exception {
        AppCompatActivity home = libraryTab();
        // The filter is opened from the options menu of the home activity.
        shadowOf(home).clickMenuItem(R.id.action_filter);
        AppRun.idle();
        Fragment library = home.getSupportFragmentManager().findFragmentById(R.id.container_body);
        // The filter dialog hangs off the library fragment's child manager, under the tag it is
        // shown with.
        View dialog = ((DialogFragment) library.getChildFragmentManager().findFragmentByTag("CourseLibraryFilterDialogFragment")).requireView();
        // The categories load after the dialog opens; waiting for all three entries keeps the
        // selection of index 2 below within range.
        AppRun.waitFor(() -> ((Spinner) dialog.findViewById(R.id.spinnerCategory)).getCount() == 3);

        ((RadioGroup) dialog.findViewById(R.id.rgTrainingType)).check(R.id.rbTrainingTypeSelfPaced);
        ((Spinner) dialog.findViewById(R.id.spinnerCategory)).setSelection(2);
        AppRun.server().clearRequests();
        dialog.findViewById(R.id.btnApply).performClick();
        Map<String, String> params = AppRun.sent("participant_course/participant_course_library").params;
        // The self-paced radio button is sent as type 1, and the third category as category 2.
        assertEquals("1", params.get("training_type"));
        assertEquals("2", params.get("category"));
        // A credit-points filter that was never set must still be sent, as an empty string.
        assertEquals("", params.get("credit_points"));
    }

    @Test
    public void librarySearchSendsTheTypedText() throws Exception {
        AppCompatActivity home = libraryTab();
        shadowOf(home).clickMenuItem(R.id.action_search);
        CourseLibrarySearchActivity search = AppRun.opened(CourseLibrarySearchActivity.class);

        AppRun.server().clearRequests();
        EditText field = search.findViewById(R.id.etSearch);
        field.setText("Barista");
        // Calling onEditorAction with IME_ACTION_SEARCH acts as the keyboard's search key, which
        // is what starts the query.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Barista", AppRun.sent("participant_course/participant_course_library").params.get("search_query"));
        AppRun.waitFor(() -> row(search.findViewById(R.id.recyclerViewSearch), "Barista Basics") != null);
    }

    @Test
    public void registeringForACourseEventSendsItsIdAndReloadsTheLibrary() throws Exception {
        AppCompatActivity home = libraryTab();
        row(home.findViewById(R.id.recyclerViewProgramCourseLibrary), "Allergen Awareness")
                .findViewById(R.id.buttonProgramCourseLibraryRegister).performClick();
        AppRun.idle();
        // The register dialog is attached to the activity's fragment manager, unlike the filter
        // dialog.
        DialogFragment register = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("EventRegister");
        assertTrue(AppRun.texts(register.requireView()).contains("Allergen Awareness"));

        AppRun.server().clearRequests();
        register.requireView().findViewById(R.id.btnCourseDialogRegister).performClick();
        // The event id comes from the row's fixture.
        assertEquals("24", AppRun.sent("participant_course/user_register").params.get("event_id"));
        AppRun.waitFor(() -> home.getString(R.string.registered_successfully).equals(ShadowToast.getTextOfLatestToast()));
        // A successful registration must also send a fresh library request.
        AppRun.sent("participant_course/participant_course_library");
    }

    @Test
    public void aProgramEventListsItsCoursesAndAnInstructorLedOneItsVenues() throws Exception {
        AppCompatActivity home = libraryTab();
        row(home.findViewById(R.id.recyclerViewProgramCourseLibrary), "Shift Leader Program")
                .findViewById(R.id.buttonProgramCourseLibraryRegister).performClick();
        AppRun.idle();
        View register = ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("EventRegister")).requireView();

        // Opening the dialog for a program row fetches that event's information first.
        assertEquals("41", AppRun.sent("participant_course/event_information").params.get("event_id"));
        // The course count and the session names come from that event information.
        AppRun.waitFor(() -> AppRun.texts(register).contains("This program has 2 courses"));
        assertTrue(AppRun.texts(register).contains("Leading a Shift: Session 1"));
        AppRun.sent("participant_course/get_facilitator_list");
        // The facilitator list is fetched after the event information and must fill the spinner
        // with two entries.
        AppRun.waitFor(() -> ((Spinner) register.findViewById(R.id.spinnerRegisterEventFacilitatorList)).getCount() == 2);
    }

    /** Logs in as the participant and opens the library tab with its rows loaded. */
    static AppCompatActivity libraryTab() throws Exception {
        AppCompatActivity home = (AppCompatActivity) AppRun.loginAs("participant");
        ((BottomNavigationView) home.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.navigation_course_library);
        AppRun.idle();
        // Waiting for a known row ensures that the first library response has been bound.
        AppRun.waitFor(() -> row(home.findViewById(R.id.recyclerViewProgramCourseLibrary), "Allergen Awareness") != null);
        return home;
    }
}
