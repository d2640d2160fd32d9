/*
 * Robolectric tests for the participant's career passport and career progression screens. Each one
 * starts at fromDashboard, which logs in, checks that a dashboard card is shown, taps it and takes
 * the screen it starts. section and level then tap a named list row and take the detail screen.
 * The checks read views, the latest dialog from ShadowDialog, toasts, WebView load data and the
 * requests the stub server recorded. checkBoxOf and message dig into a row's check box and an
 * alert's message view, and are shared by the progression tests.
 */
package com.cytenex.calf.ui.participant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.util.Base64;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.cytenex.calf.R;
import com.cytenex.calf.stub.StubServer;
import com.cytenex.calf.ui.AppRun;
import com.cytenex.calf.ui.participant.careerpassport.CareerPassportActivity;
import com.cytenex.calf.ui.participant.careerpassport.CareerPassportDetailActivity;
import com.cytenex.calf.ui.participant.careerpassport.idp.AddIdpActivity;
import com.cytenex.calf.ui.participant.careerprogression.CareerProgressionActivity;
import com.cytenex.calf.ui.participant.careerprogression.details.CareerProgressionDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** The career passport and the career progression, both opened from the participant dashboard's cards. */
@RunWith(RobolectricTestRunner.class)
public class CareerTest {

    /** Logs in as the participant, taps the dashboard card and returns the screen it opens. */
    private static <T extends Activity> T fromDashboard(int cardId, Class<T> screen) throws Exception {
        Activity home = AppRun.loginAs("participant");
        AppRun.waitForText(home, "Arjun Rao");
        // Asserting isShown first makes a hidden card fail here, and not later when no screen has
        // been opened.
        assertTrue(home.findViewById(cardId).isShown());
        home.findViewById(cardId).performClick();
        return AppRun.opened(screen);
    }

    /** The career passport's list of sections, then the section with the name. */
    private static CareerPassportDetailActivity section(String name) throws Exception {
        CareerPassportActivity passport = fromDashboard(R.id.careerPassport, CareerPassportActivity.class);
        AppRun.waitForText(passport, name);
        // The section is tapped by the text of its row in the passport list, so the name must
        // match the row's label exactly.
        AppRun.tap(passport.findViewById(R.id.recyclerView), name);
        return AppRun.opened(CareerPassportDetailActivity.class);
    }

    /** The career progression's list of levels, then the level with the name, once it shows the text. */
    private static CareerProgressionDetailActivity level(String name, String shown) throws Exception {
        CareerProgressionActivity progression = fromDashboard(R.id.careerProgression, CareerProgressionActivity.class);
        AppRun.waitForText(progression, name);
        AppRun.tap(progression.findViewById(R.id.recyclerView), name);
        CareerProgressionDetailActivity level = AppRun.opened(CareerProgressionDetailActivity.class);
        // The level's items arrive after the screen starts, so the caller's text is awaited before
        // the screen is handed back.
        AppRun.waitForText(level, shown);
        return level;
    }

    /** The check box of the list row that shows the text. */
    private static CheckBox checkBoxOf(Activity screen, String text) {
        // Only the rows currently attached as children are searched, so an item scrolled out of
        // the list is reported as missing.
        ViewGroup list = screen.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppRun.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i).findViewById(R.id.checkList);
            }
        }
        // Failing with the text makes the test report which row could not be found.
        throw new AssertionError(text);
    }

    private static AlertDialog latestAlert() {
        // This returns whichever dialog was shown last. It fails the cast if that dialog is not an
        // appcompat AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog alert) {
        // android.R.id.message is the framework id of an alert's message text view.
        return ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void updateMySkillsInTheCareerPassport() throws Exception {
        CareerPassportDetailActivity skills = section("MY SKILLS");
        AppRun.waitForText(skills, "Visual merchandising, stock planning, team rostering.");
        ((EditText) skills.findViewById(R.id.etInterestSkills)).setText("Visual merchandising, stock planning.");
        skills.findViewById(R.id.btnSave).performClick();

        StubServer.Request sent = AppRun.sent("career_passport/update_skills");
        // The id is the fixture id of the skills entry; the skills parameter must hold the edited
        // text unchanged.
        assertEquals("7", sent.params.get("id"));
        assertEquals("Visual merchandising, stock planning.", sent.params.get("skills"));
        // The success toast is only checked after the save call has been recorded.
        AppRun.waitFor(() -> skills.getString(R.string.skills_saved_successfully).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void eachPassportSectionShowsItsData() throws Exception {
        // Each pair holds a section's row label and a text that its detail screen must show. The
        // one null marks the competency section, which is checked through its WebView content
        // instead. The pairs must keep the list's order, because each index is also used as the
        // scroll position.
        String[][] sections = {{"PERSONAL DATA", "Bachelor of Commerce"}, {"MY INTERESTS / ASPIRATIONS", "Lead a store of my own within two years."},
                {"MY SKILLS", "Visual merchandising, stock planning, team rostering."}, {"MY IDP", "Shadow the cluster manager for a week"},
                {"MY RANK", "Medium:High"}, {"MY COMPETENCY", null}, {"CAREER GROWTH", "Department Manager"},
                {"ACHIEVEMENTS / INITIATIVES", "Best store of the quarter in the region."}, {"TRAINING", "Stock Audit Essentials"},
                {"DISCIPLINARY RECORDS", "Cash counter left open during a break; reminder given."}, {"PERFORMANCE & MANAGER FEEDBACK", "FY 2023-24"},
                {"STORE & DEPARTMENT TRACKER", "Indiranagar store"}, {"SELECTION RATING & FEEDBACK", "Aptitude Test"},
                {"PROMOTION RATING & FEEDBACK", "Panel Assessment"}};
        CareerPassportActivity passport = fromDashboard(R.id.careerPassport, CareerPassportActivity.class);
        AppRun.waitForText(passport, "PERSONAL DATA");
        RecyclerView list = passport.findViewById(R.id.recyclerView);
        for (int i = 0; i < sections.length; i++) {
            // Scrolling to the index and idling binds that row, so tap can find it even when it
            // starts out of view.
            list.scrollToPosition(i);
            AppRun.idle();
            AppRun.tap(list, sections[i][0]);
            CareerPassportDetailActivity screen = AppRun.opened(CareerPassportDetailActivity.class);
            String data = sections[i][1];
            // The WebView is only used by the check for the null case.
            WebView html = screen.findViewById(R.id.webView);
            // The clock runs on too: the promotion ratings are shown a moment after they arrive.
            AppRun.waitFor(() -> {
                // Each poll moves the main looper's clock on by 100 ms, so work posted with a
                // delay also runs and the wait does not stall.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // In the null case the last loadData payload is decoded as Base64 into UTF-8 text
                // and searched; this check expects the page to have been given to loadData
                // Base64-encoded.
                return data != null ? AppRun.texts(screen.getWindow().getDecorView()).contains(data)
                        : shadowOf(html).getLastLoadData() != null
                        && new String(Base64.decode(shadowOf(html).getLastLoadData().data, Base64.DEFAULT), StandardCharsets.UTF_8).contains("Customer focus");
            });
        }
    }

    @Test
    public void idpWithoutADateIsRefused() throws Exception {
        CareerPassportDetailActivity idp = section("MY IDP");
        AppRun.waitForText(idp, "Shadow the cluster manager for a week");
        idp.findViewById(R.id.btnAddIdp).performClick();
        AddIdpActivity add = AppRun.opened(AddIdpActivity.class);
        // The job-roles request must be made when the add screen opens, before its course list is
        // shown.
        AppRun.sent("career_passport/idp_job_roles");
        AppRun.waitForText(add, "Retail Operations Basics");
        // Save is pressed with the date never set.
        add.findViewById(R.id.btnSave).performClick();

        assertEquals(add.getString(R.string.please_select_date), message(latestAlert()));
        // No create request may be recorded for a refused form.
        assertNull(AppRun.server().lastRequest("career_passport/create_idp"));
    }

    @Test
    public void askForManagerApproval() throws Exception {
        CareerProgressionDetailActivity level = level("Level 2: Store Manager", "Run the weekly stock audit");
        // Ticking the item raises the confirmation alert at once, so it is read straight after
        // setChecked.
        checkBoxOf(level, "Run the weekly stock audit").setChecked(true);
        assertEquals(level.getString(R.string.manager_approval_confirmation), message(latestAlert()));
        // Confirming triggers the approval call; idle lets it run.
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();

        StubServer.Request sent = AppRun.sent("career_progression/manager_approval");
        assertEquals("503", sent.params.get("module_id"));
        // module_id and cp_id are fixture ids of the ticked item and of the progression level.
        assertEquals("3", sent.params.get("cp_id"));
        // The level screen must close once the approval has been requested.
        AppRun.waitFor(level::isFinishing);
    }

    @Test
    public void cancelledApprovalUnticksTheItem() throws Exception {
        CareerProgressionDetailActivity level = level("Level 2: Store Manager", "Run the weekly stock audit");
        CheckBox item = checkBoxOf(level, "Run the weekly stock audit");
        item.setChecked(true);
        // Choosing the negative button must both untick the item and skip the call.
        latestAlert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppRun.idle();

        assertFalse(item.isChecked());
        assertNull(AppRun.server().lastRequest("career_progression/manager_approval"));
    }

    /**
     * The last adapter item is bound into two holders that first showed a course row and a
     * checklist row. This mimics recycling: the reused rows must drop the check box and the click
     * action they had before.
     */
    @Test
    public void aRowReusedForAGroupDropsTheItemsCheckBoxAndAction() throws Exception {
        CareerProgressionDetailActivity level = level("Level 1: Department Manager", "Reading");
        RecyclerView list = level.findViewById(R.id.recyclerView);
        RecyclerView.ViewHolder course = list.findViewHolderForAdapterPosition(0);
        RecyclerView.ViewHolder checklist = list.findViewHolderForAdapterPosition(1);
        assertTrue(AppRun.texts(course.itemView).contains("Retail Operations Basics"));
        assertTrue(checkBoxOf(level, "Floor walk check list").isShown());

        // Whatever item is last in the adapter is bound; the check on the bound text below shows
        // which item that is.
        int group = list.getAdapter().getItemCount() - 1;
        // Calling onBindViewHolder directly rebinds a holder without scrolling, which is how the
        // reuse is forced here.
        list.getAdapter().onBindViewHolder(course, group);
        list.getAdapter().onBindViewHolder(checklist, group);
        assertTrue(AppRun.texts(checklist.itemView).contains("Reading"));
        assertFalse(checklist.itemView.findViewById(R.id.checkList).isShown());
        course.itemView.performClick();
        AppRun.idle();
        // A null next started activity proves that the click on the rebound row started nothing.
        assertNull(shadowOf(AppRun.app()).getNextStartedActivity());
    }
}
