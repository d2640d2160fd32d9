/*
 * Opens the course hub's assignment and LAP components and checks what they send to the test
 * server. The upload test supplies a real file through the PickedFiles content provider,
 * registered under the authority picked.files, and returns its Uri as the picker's result. The app
 * then reads the file's name and bytes from that Uri. The refusal tests check the alert message
 * and that no save request was recorded. newLap clears recorded requests once the questions are on
 * screen, so only the save's request remains to be read.
 */
package com.cytenex.calf.ui.participant.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Base64;
import android.widget.EditText;

import com.cytenex.calf.R;
import com.cytenex.calf.ui.AppRun;
import com.cytenex.calf.ui.facilitator.activity.LapActivity;
import com.cytenex.calf.ui.facilitator.activity.LapListActivity;
import com.cytenex.calf.ui.participant.activity.AssignmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/** P13 submit an assignment, P14 write a LAP and send it for approval. */
@RunWith(RobolectricTestRunner.class)
public class AssignmentLapTest {

    @Test
    public void uploadAnAssignmentFile() throws Exception {
        AssignmentActivity assignment = openAssignment();
        // Storage read permission is granted before the tap so the upload is not held up by a
        // permission request. The picker it starts asks for PDFs only.
        shadowOf(AppRun.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        assignment.findViewById(R.id.btnUpload).performClick();
        Intent picker = shadowOf(AppRun.app()).getNextStartedActivity();
        assertEquals("application/pdf", picker.getType());

        File audit = new File(AppRun.app().getCacheDir(), "audit.pdf");
        Files.write(audit.toPath(), "%PDF-1.4 audit".getBytes(StandardCharsets.UTF_8));
        Robolectric.setupContentProvider(PickedFiles.class, "picked.files");
        Uri picked = Uri.parse("content://picked.files" + audit.getPath());
        // Returning the Uri as the picker's result and then tapping Save makes the app upload the
        // file name and the file's bytes in Base64, which decode back to the written text.
        shadowOf(assignment).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        assignment.findViewById(R.id.btnSave).performClick();

        Map<String, String> upload = AppRun.sent("course/assignment_upload").params;
        assertEquals("audit.pdf", upload.get("filename"));
        assertEquals("%PDF-1.4 audit", new String(Base64.decode(upload.get("file"), Base64.DEFAULT), StandardCharsets.UTF_8));
    }

    @Test
    public void saveWithoutANewFileIsRefused() throws Exception {
        AssignmentActivity assignment = openAssignment();
        // Saving with no file picked shows the no-changes alert and sends no upload.
        assignment.findViewById(R.id.btnSave).performClick();
        AppRun.idle();

        assertEquals(assignment.getString(R.string.no_changes_done), shadowOf(AppRun.alert()).getMessage().toString());
        assertNull(AppRun.server().lastRequest("course/assignment_upload"));
    }

    @Test
    public void writeALapAndSendItForApproval() throws Exception {
        LapListActivity list = openLapList();
        LapActivity lap = newLap(list);
        ((EditText) lap.findViewById(R.id.ll_questions).findViewById(R.id.edt_answer)).setText("Check the fridge every shift.");
        // The first answer field inside the question list receives the text, and the saved
        // lap_answer must contain it.
        lap.findViewById(R.id.btn_save).performClick();
        assertTrue(AppRun.sent("course/lap_save").params.get("lap_answer").contains("Check the fridge every shift."));

        // Sending for approval is done from the list screen and must carry manager_approval set to
        // true.
        list.findViewById(R.id.btn_approval_submit).performClick();
        assertEquals("true", AppRun.sent("course/lap-send-for-approval").params.get("manager_approval"));
    }

    @Test
    public void lapWithARequiredAnswerMissingIsNotSaved() throws Exception {
        LapActivity lap = newLap(openLapList());
        // Saving with the required answer left empty shows the mandatory-questions alert and
        // records no lap_save request.
        lap.findViewById(R.id.btn_save).performClick();
        AppRun.idle();

        assertEquals(lap.getString(R.string.please_answer_all_mandatory_questions), shadowOf(AppRun.alert()).getMessage().toString());
        assertNull(AppRun.server().lastRequest("course/lap_save"));
    }

    /** The phone's file picker: a content address that names the picked file and where it lies. */
    public static class PickedFiles extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Returns one row for any Uri, ignoring projection, selection and order. The row holds
            // the last path segment as the display name and the full path as _data, so a reader
            // using either column finds the file.
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, "_data"});
            cursor.addRow(new Object[]{uri.getLastPathSegment(), uri.getPath()});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports to the framework that the provider loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // Every Uri is reported as a PDF, matching the type the picker asks for.
            return "application/pdf";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: insert returns null, and delete and update report 0 rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static AssignmentActivity openAssignment() throws Exception {
        // CourseRun.tap is given the component title. The screen counts as ready once the
        // assignment's title is shown.
        CourseRun.tap("Cleaning schedule");
        AssignmentActivity assignment = AppRun.opened(AssignmentActivity.class);
        AppRun.waitForText(assignment, "Kitchen hygiene audit");
        return assignment;
    }

    private static LapListActivity openLapList() throws Exception {
        CourseRun.tap("My action plan");
        return AppRun.opened(LapListActivity.class);
    }

    private static LapActivity newLap(LapListActivity list) throws Exception {
        list.findViewById(R.id.btn_new_lap).performClick();
        LapActivity lap = AppRun.opened(LapActivity.class);
        AppRun.waitForText(lap, "What will you do differently in the kitchen next week?");
        // Requests are cleared only after the questions load, so the form's loading requests are
        // not mistaken for a save.
        AppRun.server().clearRequests();
        return lap;
    }
}
