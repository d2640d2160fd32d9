/*
 * Robolectric tests for the cards on the participant dashboard. home() logs in, stores the
 * dashboard fragment in a field and waits for the dashboard data. openCard taps a card and finds
 * the dialog that the card opens in that fragment's child manager, so home must run before
 * openCard. Each test then fills a dialog or a started screen, and either checks the request that
 * was sent or checks that a refused form sent nothing.
 */
package com.cytenex.calf.ui.participant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cytenex.calf.R;
import com.cytenex.calf.stub.StubServer;
import com.cytenex.calf.ui.AppRun;
import com.cytenex.calf.ui.facilitator.activity.CertificationViewActivity;
import com.cytenex.calf.ui.facilitator.activity.CertificationsActivity;
import com.cytenex.calf.ui.participant.activity.CreateIndGoalActivity;
import com.cytenex.calf.ui.participant.activity.ParticipantPeerRatingActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The participant dashboard's cards: poll, goals, badges, leaderboard, certificates, peer rating. */
@RunWith(RobolectricTestRunner.class)
public class DashboardCardsTest {

    /**
     * Set by home() and null until then; openCard and the badge test read dialogs from its child
     * manager.
     */
    private Fragment dashboard;

    /** Logs in as the participant and waits for the dashboard's data. */
    private Activity home() throws Exception {
        Activity home = AppRun.loginAs("participant");
        // The fragment is looked up before the wait; the same instance is used after the data
        // arrives.
        dashboard = ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.container_body);
        AppRun.waitForText(home, "Arjun Rao");
        return home;
    }

    /** Taps a dashboard card and returns the dialog it opens, once the dialog's data is there. */
    private View openCard(Activity home, int cardId, String tag, String text) throws Exception {
        assertTrue(home.findViewById(cardId).isShown());
        home.findViewById(cardId).performClick();
        AppRun.idle();
        // Each card's dialog is attached to the dashboard fragment's child manager under its tag;
        // a wrong tag fails the cast or leaves a null.
        DialogFragment dialog = (DialogFragment) dashboard.getChildFragmentManager().findFragmentByTag(tag);
        // The search covers the whole decor view of the dialog's window, so text anywhere in the
        // dialog is found.
        View view = dialog.getDialog().getWindow().getDecorView();
        AppRun.waitFor(() -> AppRun.texts(view).contains(text));
        return view;
    }

    @Test
    public void answerThePoll() throws Exception {
        View poll = openCard(home(), R.id.polContainer, "PollDialogFragment", "Which training format do you prefer?");
        // The option is chosen by tapping its text.
        AppRun.tap(poll, "On the app");
        poll.findViewById(R.id.btnSubmitPoll).performClick();

        assertEquals("52", AppRun.sent("User/submit_pol").params.get("option_id"));
        // The option id and the poll id must both come from the poll's fixture.
        assertEquals("5", AppRun.sent("User/submit_pol").params.get("pol_id"));
    }

    @Test
    public void pollWithoutAChoiceIsNotSent() throws Exception {
        View poll = openCard(home(), R.id.polContainer, "PollDialogFragment", "Which training format do you prefer?");
        // Submit is pressed without any option chosen.
        poll.findViewById(R.id.btnSubmitPoll).performClick();

        assertEquals(poll.getContext().getString(R.string.please_select_your_choice), ShadowToast.getTextOfLatestToast());
        assertNull(AppRun.server().lastRequest("User/submit_pol"));
    }

    @Test
    public void setAGoal() throws Exception {
        View goals = openCard(home(), R.id.goalsContainer, "GoalsDialogFragment", "Finish Food Safety Basics by the end of the month.");
        // The create button opens the goal screen, filled in with the existing goal text.
        goals.findViewById(R.id.fabCreate).performClick();
        CreateIndGoalActivity create = AppRun.opened(CreateIndGoalActivity.class);
        EditText goal = create.findViewById(R.id.etGoal);
        assertEquals("Finish Food Safety Basics by the end of the month.", goal.getText().toString());
        goal.setText("Finish Food Safety Basics this week.");
        create.findViewById(R.id.btnSubmit).performClick();

        assertEquals("Finish Food Safety Basics this week.", AppRun.sent("goal/update").params.get("goal"));
        AppRun.waitFor(create::isFinishing);
    }

    @Test
    public void emptyGoalIsRefused() throws Exception {
        // The card shows more than this one goal; this test only needs the card to be loaded.
        View goals = openCard(home(), R.id.goalsContainer, "GoalsDialogFragment", "Cut food waste in the store by 10% this quarter.");
        goals.findViewById(R.id.fabCreate).performClick();
        CreateIndGoalActivity create = AppRun.opened(CreateIndGoalActivity.class);
        ((EditText) create.findViewById(R.id.etGoal)).setText("");
        create.findViewById(R.id.btnSubmit).performClick();

        assertEquals(create.getString(R.string.please_enter_your_goal), ShadowToast.getTextOfLatestToast());
        assertNull(AppRun.server().lastRequest("goal/update"));
        // A refused goal must keep the screen open.
        assertFalse(create.isFinishing());
    }

    @Test
    public void rateAPeersLap() throws Exception {
        // The peer-rating card starts a screen directly rather than opening a dialog.
        home().findViewById(R.id.cardViewLapPeerRatingRow).performClick();
        ParticipantPeerRatingActivity rating = AppRun.opened(ParticipantPeerRatingActivity.class);
        AppRun.waitForText(rating, "Raw and cooked food will go on separate shelves of the cold room.");
        assertTrue(AppRun.texts(rating.getWindow().getDecorView()).contains("Food Safety Basics"));
        ((RatingBar) rating.findViewById(R.id.ratingbarPeerRating)).setRating(4);
        ((EditText) rating.findViewById(R.id.editTextPeerRatingComment)).setText("Clear and practical.");
        rating.findViewById(R.id.buttonPeerRatingSubmit).performClick();

        StubServer.Request sent = AppRun.sent("participant_course/insert_peer_rating");
        assertEquals("104", sent.params.get("participant_id"));
        assertEquals("301", sent.params.get("attempt_id"));
        // The stars are sent as a float string, so four becomes "4.0".
        assertEquals("4.0", sent.params.get("self_rating_count"));
        assertEquals("Clear and practical.", sent.params.get("peer_comments"));
        AppRun.waitFor(rating::isFinishing);
    }

    @Test
    public void peerRatingNeedsStarsAndAComment() throws Exception {
        home().findViewById(R.id.cardViewLapPeerRatingRow).performClick();
        ParticipantPeerRatingActivity rating = AppRun.opened(ParticipantPeerRatingActivity.class);
        AppRun.waitForText(rating, "Raw and cooked food will go on separate shelves of the cold room.");
        // The checks run in order: with no stars set only the rating alert shows; once stars are
        // set the comment alert shows.
        rating.findViewById(R.id.buttonPeerRatingSubmit).performClick();
        assertEquals("Please set the rating.", shadowOf(AppRun.alert()).getMessage().toString());
        ((RatingBar) rating.findViewById(R.id.ratingbarPeerRating)).setRating(3);
        rating.findViewById(R.id.buttonPeerRatingSubmit).performClick();

        assertEquals("Please enter the comment.", shadowOf(AppRun.alert()).getMessage().toString());
        assertNull(AppRun.server().lastRequest("participant_course/insert_peer_rating"));
    }

    @Test
    public void badgesAndLeaderboard() throws Exception {
        Activity home = home();
        View badges = openCard(home, R.id.homeScoreCard, "BadgeDialogFragment", "Silver");
        assertTrue(AppRun.texts(badges).contains("180"));
        ((DialogFragment) dashboard.getChildFragmentManager().findFragmentByTag("BadgeDialogFragment")).dismiss();
        AppRun.idle();

        View board = openCard(home, R.id.leaderBoardContainer, "LeaderBoardTabFragment", "Arjun Rao");
        // The points suffix comes from the string resource, so the check follows the app's text.
        assertTrue(AppRun.texts(board).contains("210 " + home.getString(R.string.points)));
        TabLayout tabs = board.findViewById(R.id.tabLayout);
        // Picking the second tab must load a different ranking, shown by a name that is not on the
        // first tab.
        tabs.selectTab(tabs.getTabAt(1));
        AppRun.waitFor(() -> AppRun.texts(board).contains("Sara Thomas"));
    }

    @Test
    public void viewMyCertificates() throws Exception {
        Activity home = home();
        AppRun.waitForText(home, "Customer Service Essentials");
        // The view-all entry is a row of the certificate list and is tapped through its text.
        AppRun.tap(home.findViewById(R.id.certificateRecyclerView), home.getString(R.string.dash_view_all));
        CertificationsActivity all = AppRun.opened(CertificationsActivity.class);
        AppRun.waitForText(all, "Customer Service Certificate");
        AppRun.tap(all.findViewById(R.id.recycler_view_certificates), "Food Safety Certificate");

        CertificationViewActivity certificate = AppRun.opened(CertificationViewActivity.class);
        assertEquals("Food Safety Certificate", certificate.getSupportActionBar().getTitle().toString());
        // The WebView's last URL must end with the certificate address Uri-encoded, so the address
        // is passed on inside a longer URL.
        assertTrue(shadowOf((WebView) certificate.findViewById(R.id.webView)).getLastLoadedUrl()
                .endsWith(Uri.encode("https://example.com/certificates/food_safety.pdf")));
    }
}
