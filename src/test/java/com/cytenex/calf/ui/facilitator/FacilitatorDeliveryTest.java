/*
 * Drives the facilitator's delivery screens end to end against the stub server: each test reaches
 * a screen through the FacilitatorRun helpers or the two private helpers at the bottom, acts on
 * list rows and toolbar items, then checks the request the app sent and how the screen reacts.
 * Removing and inviting participants start from the first course delivery. Attendance marking
 * starts from the second course of the programs tab's first delivery, and that screen is opened
 * with background replies held until its first frame is drawn. Refusal tests wait for their list
 * to load first, so the refusal comes from the empty selection and not from a list that has not
 * loaded.
 */
package com.cytenex.calf.ui.facilitator;

import static com.cytenex.calf.ui.facilitator.FacilitatorRun.firstCourseDelivery;
import static com.cytenex.calf.ui.facilitator.FacilitatorRun.menu;
import static com.cytenex.calf.ui.facilitator.FacilitatorRun.page;
import static com.cytenex.calf.ui.facilitator.FacilitatorRun.row;
import static com.cytenex.calf.ui.facilitator.FacilitatorRun.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.cytenex.calf.R;
import com.cytenex.calf.stub.StubServer;
import com.cytenex.calf.ui.AppRun;
import com.cytenex.calf.ui.facilitator.activity.AttendanceListActivity;
import com.cytenex.calf.ui.facilitator.activity.FacilitatorActivity;
import com.cytenex.calf.ui.facilitator.activity.FacilitatorDeliveryDetailActivity;
import com.cytenex.calf.ui.facilitator.activity.FacilitatorDeliveryListActivity;
import com.cytenex.calf.ui.facilitator.activity.InviteParticipantActivity;
import com.cytenex.calf.ui.facilitator.activity.MarkAttendanceActivity;
import com.cytenex.calf.ui.facilitator.fragment.DeliveryFragment;
import com.cytenex.calf.ui.facilitator.fragment.FacilitatorProgramFragment;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** F5-F8: a delivery and its participants, invites, marking attendance, and the attendance days. */
@RunWith(RobolectricTestRunner.class)
public class FacilitatorDeliveryTest {

    @Test
    public void deliveryListsItsParticipantsAndRemovesOneOnYes() throws Exception {
        // Row 0 of the first delivery is Priya, sent as user 101; the list call carries event 21
        // and course 11, and the count label must read 3.
        FacilitatorDeliveryDetailActivity delivery = firstCourseDelivery();
        View priya = row(delivery, R.id.recycler_view_courses, 0);
        StubServer.Request list = AppRun.sent("course/course_participant_list");
        assertEquals("21", list.params.get("event_id"));
        assertEquals("11", list.params.get("course_id"));
        assertTrue(AppRun.texts(priya).contains("Priya Sharma"));
        assertEquals("3", ((TextView) delivery.findViewById(R.id.tv_participant_count)).getText().toString());

        // No on the confirmation must leave the participant alone: idling afterwards gives any
        // queued call the chance to go out, so a null last request means none was made.
        priya.findViewById(R.id.iv_remove).performClick();
        AppRun.alert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppRun.idle();
        assertNull(AppRun.server().lastRequest("course/delete_event_participant"));

        // The same row view is used again after the dialog closes; Yes sends the delete for event
        // 21 and user 101, and the screen then sets RESULT_OK as its result.
        priya.findViewById(R.id.iv_remove).performClick();
        AppRun.alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        StubServer.Request delete = AppRun.sent("course/delete_event_participant");
        assertEquals("21", delete.params.get("event_id"));
        assertEquals("101", delete.params.get("user_id"));
        AppRun.waitFor(() -> shadowOf(delivery).getResultCode() == Activity.RESULT_OK);
    }

    @Test
    public void inviteLinksTheChosenParticipants() throws Exception {
        InviteParticipantActivity invite = invite();
        assertEquals("21", AppRun.sent("course/search_event_participants").params.get("event_id"));
        // Lena is row 1 of the search list; after her box is checked the done item must be visible
        // in the toolbar.
        View lena = row(invite, R.id.recycler_view_courses, 1);
        assertTrue(AppRun.texts(lena).contains("Lena Novak"));
        lena.findViewById(R.id.checkbox).performClick();

        assertTrue(menu(invite, R.id.done).isVisible());
        tap(invite, R.id.done);
        StubServer.Request link = AppRun.sent("course/link_participants");
        assertEquals("21", link.params.get("event_id"));
        // select_participant is a JSON array of the chosen ids, so picking only Lena gives [5].
        assertEquals("[5]", link.params.get("select_participant"));
        // The link reply finishes the invite screen, with isRefresh set true in its result intent.
        AppRun.waitFor(invite::isFinishing);
        assertTrue(shadowOf(invite).getResultIntent().getBooleanExtra("isRefresh", false));
    }

    @Test
    public void inviteWithNobodyChosenIsRefusedBeforeAnyCall() throws Exception {
        InviteParticipantActivity invite = invite();
        // Waiting for row 1 makes sure the list has loaded, so done is refused because nobody is
        // checked and not because nothing is shown yet.
        row(invite, R.id.recycler_view_courses, 1);

        tap(invite, R.id.done);
        assertEquals(invite.getString(R.string.please_select_participants), shadowOf(AppRun.alert()).getMessage().toString());
        assertNull(AppRun.server().lastRequest("course/link_participants"));
    }

    @Test
    public void markAttendanceSavesADraftAttachesAFileAndExecutes() throws Exception {
        MarkAttendanceActivity mark = markOnceCourse();
        // Row 0 is marked present and row 1 absent; the expected marks string lists users 101 and
        // 104 in row order, with yes and no.
        row(mark, R.id.recyclerView, 0).findViewById(R.id.iv_present).performClick();
        row(mark, R.id.recyclerView, 1).findViewById(R.id.iv_absent).performClick();
        String marks = "[{\"user_id\":101,\"attended\":\"yes\"},{\"user_id\":104,\"attended\":\"no\"}]";

        assertTrue(menu(mark, R.id.save).isVisible());
        tap(mark, R.id.save);
        // Save sends the draft with type save for event 41 and the marks string under
        // user_attendnace_list.
        StubServer.Request draft = AppRun.sent("course/mark_attendance");
        assertEquals("save", draft.params.get("type"));
        assertEquals("41", draft.params.get("event_id"));
        assertEquals(marks, draft.params.get("user_attendnace_list"));

        // Execute only shows once the save reply has come back, so the test waits for it before
        // attaching.
        AppRun.waitFor(() -> menu(mark, R.id.execute).isVisible());
        // Granting all three permissions lets the attach button go straight to its chooser; the
        // denied case is tested further down.
        shadowOf(AppRun.app()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        mark.findViewById(R.id.btnAttachAttendance).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Intent pick = shadowOf(mark).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A real three-byte file in the app's files directory backs the Uri returned as the pick
        // result, so the screen has content to read.
        File sheet = new File(mark.getFilesDir(), "attendance-sheet.jpg");
        Files.write(sheet.toPath(), new byte[]{1, 2, 3});
        shadowOf(mark).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(sheet)));
        // The upload carries attendance id 7, the file name and the bytes in Base64: 01 02 03
        // split into six-bit groups is 000000 010000 001000 000011, which encodes as AQID; trim
        // ignores surrounding whitespace.
        StubServer.Request upload = AppRun.sent("course/attendance_file_upload");
        assertEquals("7", upload.params.get("attendance_id"));
        assertEquals("attendance-sheet.jpg", upload.params.get("filename"));
        assertEquals("AQID", upload.params.get("file").trim());

        // Execute sends the same marks again, under user_attendance_list, with attendance id 7;
        // afterwards neither save nor execute may be visible.
        tap(mark, R.id.execute);
        StubServer.Request execute = AppRun.sent("course/execute_attendance");
        assertEquals("7", execute.params.get("attendance_id"));
        assertEquals(marks, execute.params.get("user_attendance_list"));
        AppRun.waitFor(() -> !menu(mark, R.id.execute).isVisible() && !menu(mark, R.id.save).isVisible());
    }

    @Test
    public void aSecondTapBeforeTheListIsLaidOutAgainMarksTheRow() throws Exception {
        MarkAttendanceActivity mark = markOnceCourse();
        View first = row(mark, R.id.recyclerView, 0);
        first.findViewById(R.id.iv_present).performClick();
        first.findViewById(R.id.iv_absent).performClick();
        tap(mark, R.id.save);
        String marks = AppRun.sent("course/mark_attendance").params.get("user_attendnace_list");
        assertTrue(marks, marks.contains("{\"user_id\":101,\"attended\":\"no\"}"));
    }

    @Test
    public void saveWithNobodyMarkedIsRefusedBeforeAnyCall() throws Exception {
        MarkAttendanceActivity mark = markOnceCourse();
        // Row 0 only waits for the list to load, so save is tapped while no row is marked.
        row(mark, R.id.recyclerView, 0);

        tap(mark, R.id.save);
        assertEquals(mark.getString(R.string.please_mark_attendance), shadowOf(AppRun.alert()).getMessage().toString());
        assertNull(AppRun.server().lastRequest("course/mark_attendance"));
    }

    @Test
    public void attachWithoutPermissionAsksForItBeforePicking() throws Exception {
        MarkAttendanceActivity mark = markOnceCourse();
        row(mark, R.id.recyclerView, 0);
        // With all three permissions denied, attach must ask for storage permission in a message
        // on the screen instead of opening the chooser.
        shadowOf(AppRun.app()).denyPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        mark.findViewById(R.id.btnAttachAttendance).performClick();
        // a snackbar still up (the home's own storage one) first slides out, so the clock runs
        String ask = mark.getString(R.string.storage_permission_needed);
        // Up to 100 steps of 100 ms, ten simulated seconds in all, advance the main looper's clock
        // until the request text appears anywhere in the window.
        for (int i = 0; i < 100 && !AppRun.texts(mark.getWindow().getDecorView()).contains(ask); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        AppRun.waitForText(mark, ask);
        // No chooser alert and no started activity show that the pick was never attempted.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertNull(shadowOf(AppRun.app()).getNextStartedActivity());
    }

    @Test
    public void attendanceDaysListTheStartDayAndOpenItsMarking() throws Exception {
        FacilitatorDeliveryDetailActivity delivery = firstCourseDelivery();
        // Mark attendance on the delivery opens the attendance days list, which asks for its dates
        // with event 21 and course 11.
        delivery.findViewById(R.id.mark_attendance).performClick();
        AttendanceListActivity days = AppRun.opened(AttendanceListActivity.class);
        StubServer.Request dates = AppRun.sent("course/get_event_attendance_color_theme");
        assertEquals("21", dates.params.get("event_id"));
        assertEquals("11", dates.params.get("course_id"));

        View day = row(days, R.id.recycler_view_courses, 0);
        // The first day's row holds one text: the publication status, a line break, then the view
        // attendance label.
        assertTrue(AppRun.texts(day).contains("Attendance Published\n" + days.getString(R.string.view_attendance)));
        // Tapping the day opens marking, which requests that day's list by its date with the Daily
        // attendance type.
        day.performClick();
        AppRun.opened(MarkAttendanceActivity.class);
        StubServer.Request list = AppRun.sent("course/event_attendance_list");
        assertEquals("2024-03-04", list.params.get("date"));
        assertEquals("Daily", list.params.get("attendance_type"));
    }

    /** The first course delivery's toolbar menu: Invite participant. */
    private static InviteParticipantActivity invite() throws Exception {
        FacilitatorDeliveryDetailActivity delivery = firstCourseDelivery();
        // menu() idles the main looper for 20 ms before it looks up the item, so the toolbar has
        // set up its menu before the tap; the returned item is not needed.
        menu(delivery, R.id.invite_participant);
        tap(delivery, R.id.invite_participant);
        return AppRun.opened(InviteParticipantActivity.class);
    }

    /** Programs tab, the program's event icon, its first delivery, its second course ("Once"): Mark attendance. */
    private static MarkAttendanceActivity markOnceCourse() throws Exception {
        FacilitatorActivity home = (FacilitatorActivity) AppRun.loginAs("facilitator");
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(1).select();
        row(page(home, FacilitatorProgramFragment.class), R.id.recycler_view_courses, 0)
                .findViewById(R.id.iv_event_list).performClick();
        row(AppRun.opened(FacilitatorDeliveryListActivity.class), R.id.recycler_view_courses, 0).performClick();
        FacilitatorDeliveryDetailActivity delivery = AppRun.opened(FacilitatorDeliveryDetailActivity.class);
        // iv_right moves the delivery on to its next course, and idling lets that course's
        // fragment be created.
        delivery.findViewById(R.id.iv_right).performClick();
        AppRun.idle();
        // The fragment manager can hold more than one DeliveryFragment, so the one for course 12
        // is found by its CourseId argument and its mark attendance button is tapped.
        for (Fragment fragment : delivery.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DeliveryFragment && fragment.getArguments().getInt("CourseId") == 12) {
                fragment.getView().findViewById(R.id.mark_attendance).performClick();
            }
        }
        // The marking screen has to draw its toolbar menu before its list reply arrives, because
        // the save and execute checks read that menu.
        return FacilitatorRun.openedFirstFrameFirst(MarkAttendanceActivity.class);
    }
}
