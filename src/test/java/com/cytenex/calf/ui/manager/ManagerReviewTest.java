/*
 * Robolectric tests that log in as the manager through the shared AppRun helpers and then click
 * tiles, tabs, list rows and dialog buttons. They check both what the screens show and the
 * parameters of the requests the stub server recorded. The private helpers find the dashboard
 * fragment in container_body, its child queue fragment in parent_fragment_container, and the
 * approval dialog by its tag in whichever fragment manager hosts it. Row lookup gives the
 * RecyclerView a fixed measure and layout so its rows exist as children, then polls until a row
 * with the wanted text appears.
 */
package com.cytenex.calf.ui.manager;

import static com.cytenex.calf.ui.AppRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cytenex.calf.R;
import com.cytenex.calf.stub.StubServer;
import com.cytenex.calf.ui.manager.activity.ManagerMetricDetailsActivity;
import com.cytenex.calf.ui.manager.fragment.ManagerDashboardFragment;
import com.cytenex.calf.ui.manager.fragment.ManagerMetricsListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** M1-M4: the manager's dashboard, the LAP and metric queues, and the review of a metric and of a LAP. */
@RunWith(RobolectricTestRunner.class)
public class ManagerReviewTest {

    /**
     * The first login lands on the dashboard fragment, but its counts and pending LAPs arrive from
     * the stub server afterwards, so the test waits for a participant name from that data before
     * reading any count.
     */
    @Test
    public void dashboardShowsTheCountsAndThePendingLaps() throws Exception {
        AppCompatActivity home = (AppCompatActivity) loginAs("manager");
        Fragment dashboard = home.getSupportFragmentManager().findFragmentById(R.id.container_body);
        assertTrue(dashboard instanceof ManagerDashboardFragment);

        waitForText(home, "Priya Nair");
        assertEquals("6", text(home, R.id.tvLapSubmissionCount));
        assertEquals("6", text(home, R.id.tvMetricSubmissionCount));
        // Only the suffix is checked, so the words before the pending count can come from any
        // string resource while the count itself must be two.
        assertTrue(text(home, R.id.tvPending).endsWith("(2)"));
        // texts is run over the whole decor view, so the LAP's text is found wherever in the
        // window it is drawn.
        assertTrue(texts(home.getWindow().getDecorView()).contains("Check fridge temperatures at every shift start and log them."));
    }

    @Test
    public void metricQueueSwitchesBetweenPendingApprovedAndResubmission() throws Exception {
        AppCompatActivity home = dashboard();
        // The metric tile swaps the child queue fragment; idle lets that fragment transaction run
        // before child reads the container.
        home.findViewById(R.id.rlMetricSubmission).performClick();
        idle();
        Fragment list = child(home);
        assertTrue(list instanceof ManagerMetricsListFragment);
        waitForText(home, "Complaints resolved per week");

        // Clearing here means the lookups below can only match requests caused by the tab clicks,
        // not the queue's first load.
        server().clearRequests();
        home.findViewById(R.id.tvApproved).performClick();
        // Switching to the approved tab must restart paging at page one.
        assertEquals("1", sent("manager/dashboard/lap_metric_approved_request").params.get("page"));
        home.findViewById(R.id.tvResubmission).performClick();
        // Ten is the page size the resubmission tab must request.
        assertEquals("10", sent("manager/dashboard/lap_metric_resubmission_request").params.get("per_page"));
        // The selected state is what marks the active tab, so it must follow the last click.
        assertTrue(home.findViewById(R.id.tvResubmission).isSelected());
    }

    @Test
    public void metricIsApprovedForOneAndSentBackForAnother() throws Exception {
        AppCompatActivity home = dashboard();
        home.findViewById(R.id.rlMetricSubmission).performClick();
        waitForText(home, "Complaints resolved per week");

        // openRow taps the row and returns the details activity that the tap started.
        ManagerMetricDetailsActivity details = openRow(home, "Priya Nair");
        waitForText(details, "Complaints resolved ( in count)");
        assertEquals("5% up", text(details, R.id.txt_revenue));
        details.findViewById(R.id.btnLapApprove).performClick();
        // The metric dialog is attached to the details activity's own fragment manager, so the
        // activity is passed as the host.
        DialogFragment dialog = dialog(details);
        assertEquals("Metric approval for Priya Nair", ((TextView) dialog.requireView().findViewById(R.id.tvParticipantName)).getText().toString());
        dialog.requireView().findViewById(R.id.btnSave).performClick();
        StubServer.Request approved = sent("manager/dashboard/approve_metrics");
        // Both ids are fixture values of the row that was opened; they must come from that row and
        // not from another one.
        assertEquals("101", approved.params.get("participant_id"));
        assertEquals("201", approved.params.get("module_id"));
        // After a successful approval the details screen must finish itself and report RESULT_OK
        // to the screen that opened it.
        waitFor(details::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());

        ManagerMetricDetailsActivity other = openRow(home, "Arjun Mehta");
        waitForText(other, "Complaints resolved ( in count)");
        other.findViewById(R.id.btnRequestResubmission).performClick();
        View form = dialog(other).requireView();
        assertEquals("Request for metric re-submission for Arjun Mehta", ((TextView) form.findViewById(R.id.tvParticipantName)).getText().toString());
        ((EditText) form.findViewById(R.id.etComment)).setText("Please add the March figures. ");
        form.findViewById(R.id.btnSave).performClick();
        StubServer.Request sentBack = sent("manager/dashboard/resend_metrics");
        assertEquals("104", sentBack.params.get("participant_id"));
        assertEquals("Please add the March figures.", sentBack.params.get("manager_comments"));
    }

    /**
     * Once a request has been decided, neither the LAP row nor the metric details screen may offer
     * approve or resend controls.
     */
    @Test
    public void decidedRequestsOfferNoDecision() throws Exception {
        AppCompatActivity home = dashboard();
        // The first click switches the LAP queue, which is already loaded on the dashboard, to its
        // approved tab.
        home.findViewById(R.id.tvApproved).performClick();
        View approvedLap = row(home, "Label every stored item with its use-by date.");
        assertEquals(View.GONE, approvedLap.findViewById(R.id.llActions).getVisibility());

        home.findViewById(R.id.rlMetricSubmission).performClick();
        waitForText(home, "Complaints resolved per week");
        home.findViewById(R.id.tvApproved).performClick();
        // The row call only waits: it blocks until the approved metric list shows that date, so
        // the openRow below picks from the approved list and not the pending one.
        row(home, "Approved on 18 Mar 2024");

        ManagerMetricDetailsActivity details = openRow(home, "Priya Nair");
        waitForText(details, "Complaints resolved ( in count)");
        // btnContainer holds the decision buttons, so hiding it hides both of them.
        assertEquals(View.GONE, details.findViewById(R.id.btnContainer).getVisibility());
    }

    @Test
    public void lapIsApprovedWithARatingForOneAndSentBackForAnother() throws Exception {
        AppCompatActivity home = dashboard();
        View priya = row(home, "Priya Nair");
        priya.findViewById(R.id.btnApprove).performClick();
        idle();
        // The LAP dialog hangs off the queue fragment's child manager, unlike the metric dialog,
        // so the queue fragment is passed as the host.
        View form = dialog(child(home)).requireView();
        assertEquals("My food safety action plan", ((TextView) form.findViewById(R.id.tvTitle)).getText().toString());
        ((RatingBar) form.findViewById(R.id.ratingBar)).setRating(4);
        ((EditText) form.findViewById(R.id.etComment)).setText("Good plan");
        form.findViewById(R.id.btnSave).performClick();
        StubServer.Request approved = sent("manager/dashboard/approve_lap");
        assertEquals("501", approved.params.get("lap_answer_id"));
        // The rating is sent as a float string, so four stars becomes "4.0".
        assertEquals("4.0", approved.params.get("self_rating_count"));
        // The queue reloads and the dashboard recounts.
        sent("manager/dashboard/details");

        // The second participant's row is looked up again after the reload, because rows bound
        // before it may have been replaced.
        row(home, "Arjun Mehta").findViewById(R.id.btnRequestResubmission).performClick();
        idle();
        View resend = dialog(child(home)).requireView();
        ((EditText) resend.findViewById(R.id.etComment)).setText("Name who cleans which table");
        resend.findViewById(R.id.btnSave).performClick();
        StubServer.Request sentBack = sent("manager/dashboard/resend_lap");
        assertEquals("104", sentBack.params.get("participant_id"));
        assertEquals("106", sentBack.params.get("module_id"));
        assertEquals("Name who cleans which table", sentBack.params.get("manager_comments"));
    }

    @Test
    public void lapApprovalWithoutARatingIsRefusedBeforeAnyCall() throws Exception {
        AppCompatActivity home = dashboard();
        row(home, "Priya Nair").findViewById(R.id.btnApprove).performClick();
        idle();
        // Clearing after the dialog opens means a null lastRequest below can only mean that Save
        // made no approval call.
        server().clearRequests();
        dialog(child(home)).requireView().findViewById(R.id.btnSave).performClick();
        idle();

        // With no stars set, Save must raise an alert with the rating message instead of calling
        // the server.
        assertEquals(home.getString(R.string.msg_select_rating), shadowOf(alert()).getMessage().toString());
        assertNull(server().lastRequest("manager/dashboard/approve_lap"));
    }

    /** The manager's home with the pending LAP queue loaded. */
    private static AppCompatActivity dashboard() throws Exception {
        AppCompatActivity home = (AppCompatActivity) loginAs("manager");
        waitForText(home, "Priya Nair");
        return home;
    }

    /** The queue shown inside the dashboard. */
    private static Fragment child(AppCompatActivity home) {
        // The queue is two levels down: the dashboard fragment in the activity, then the list
        // inside the dashboard's child manager.
        Fragment dashboard = home.getSupportFragmentManager().findFragmentById(R.id.container_body);
        return dashboard.getChildFragmentManager().findFragmentById(R.id.parent_fragment_container);
    }

    /**
     * The host must be a Fragment or an AppCompatActivity; any other type fails the cast. The
     * helper returns null when no dialog with the tag is attached, so callers then fail on
     * requireView.
     */
    private static DialogFragment dialog(Object host) {
        // Idling first lets the commit of the dialog shown by the last click run, so that the
        // dialog is attached under its tag.
        idle();
        androidx.fragment.app.FragmentManager manager = host instanceof Fragment
                ? ((Fragment) host).getChildFragmentManager() : ((AppCompatActivity) host).getSupportFragmentManager();
        return (DialogFragment) manager.findFragmentByTag("LapMetricApprovalDialogFragment");
    }

    private static ManagerMetricDetailsActivity openRow(AppCompatActivity home, String name) throws Exception {
        row(home, name).performClick();
        // The tap must start a ManagerMetricDetailsActivity; opened returns that started screen.
        return opened(ManagerMetricDetailsActivity.class);
    }

    /** The row of the queue list that shows the text. */
    static View row(Activity activity, String text) throws InterruptedException {
        // Both queues draw into the view with the id recyclerViewCourses, so this overload serves
        // the LAP list and the metric list alike.
        return row(activity.findViewById(R.id.recyclerViewCourses), text);
    }

    /** The row of the list that shows the text, once the list (laid out here) has it. */
    static View row(RecyclerView list, String text) throws InterruptedException {
        // find is run inside the wait and again for the result, so the layout is forced once more
        // on the returned pass.
        waitFor(() -> find(list, text) != null);
        return find(list, text);
    }

    private static View find(RecyclerView list, String text) {
        // Under Robolectric the list may never get a real layout pass, so it is measured at
        // exactly 1080 by 4000 pixels and laid out in that box. Only the rows the layout manager
        // places in that box become children, so a row lower down is not found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // The first child whose texts contain the text is returned, so two rows sharing the text
        // resolve to the upper one.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        // Returning null rather than throwing lets row poll this method until the rows have been
        // bound.
        return null;
    }

    static String text(Activity activity, int id) {
        // The view must be a TextView; any other view fails the cast.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
