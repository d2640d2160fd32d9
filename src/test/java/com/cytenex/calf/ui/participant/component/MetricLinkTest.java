/*
 * Exercises the metric component's scorecard and its metric-set dialog, then the external-link and
 * SCORM components. The tests check the request parameters sent to the server and what the screens
 * refuse. openMetric opens the metric screen through the course and waits for its scorecard
 * heading, so each metric test starts on a loaded screen. The link tests open a component row and
 * check the URL the WebView last loaded. They read the WebView's id from the other R class in use.
 */
package com.cytenex.calf.ui.participant.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.cytenex.calf.R;
import com.cytenex.calf.ui.AppRun;
import com.cytenex.calf.ui.facilitator.activity.MetricActivity;
import com.cytenex.calf.ui.participant.activity.ExternalLinkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** P15 metrics and the KPI scorecard, P18 an external link, HTML page or SCORM unit. */
@RunWith(RobolectricTestRunner.class)
public class MetricLinkTest {

    @Test
    public void saveTheScorecardThenAddAMetricSet() throws Exception {
        MetricActivity metric = openMetric();
        ((EditText) metric.findViewById(R.id.edt_score_card_revenue)).setText("30000");
        // The revenue typed into the scorecard is the value the scoreboard_save request must
        // carry.
        metric.findViewById(R.id.btn_score_card_done).performClick();
        assertEquals("30000", AppRun.sent("course/scoreboard_save").params.get("revenue"));

        metric.findViewById(R.id.btn_metric_save).performClick();
        AppRun.idle();
        // The metric dialog is a fragment found by its tag; the idle before this gives it time to
        // create its view.
        View dialog = metric.getSupportFragmentManager().findFragmentByTag("MetricDialog").requireView();
        ((TextView) dialog.findViewById(R.id.tv_date)).setText("31-03-2024");
        ViewGroup rows = dialog.findViewById(R.id.lay_metric_row_parent_container);
        // Gives each metric row a distinct answer: 90 for the first row, 91 for the second, and so
        // on. The saved metric_data can then be checked for both values, so this test needs at
        // least two rows.
        for (int i = 0; i < rows.getChildCount(); i++) {
            ((EditText) rows.getChildAt(i).findViewById(R.id.edt_metric_answer)).setText(String.valueOf(90 + i));
        }
        dialog.findViewById(R.id.btn_save).performClick();
        String sets = AppRun.sent("course/metric_save").params.get("metric_data");
        assertTrue(sets, sets.contains("90") && sets.contains("91"));
    }

    @Test
    public void scorecardValueOutOfRangeIsNotTaken() throws Exception {
        MetricActivity metric = openMetric();
        EditText revenue = metric.findViewById(R.id.edt_score_card_revenue);
        revenue.setText("250000");

        // Typing 250000 leaves the field empty straight after setText. The range check therefore
        // happens as the text changes, not when the scorecard is saved.
        assertEquals("", revenue.getText().toString());
    }

    @Test
    public void metricSetWithABlankValueIsRefused() throws Exception {
        MetricActivity metric = openMetric();
        metric.findViewById(R.id.btn_score_card_done).performClick();
        // The scorecard is saved first and the log cleared, so only requests caused by the blank
        // metric set can show up.
        AppRun.server().clearRequests();
        metric.findViewById(R.id.btn_metric_save).performClick();
        AppRun.idle();
        metric.getSupportFragmentManager().findFragmentByTag("MetricDialog").requireView().findViewById(R.id.btn_save).performClick();
        AppRun.idle();

        // Saving the dialog with every answer left empty must raise an alert with the fill-metric
        // message and send no metric_save.
        assertEquals(metric.getString(R.string.please_fill_metric_details), shadowOf(AppRun.alert()).getMessage().toString());
        assertNull(AppRun.server().lastRequest("course/metric_save"));
    }

    @Test
    public void externalLinkOpensInTheWebView() throws Exception {
        CourseRun.tap("Food standards site");
        ExternalLinkActivity link = AppRun.opened(ExternalLinkActivity.class);
        // Opening the link reports the component's module id to the server.
        assertEquals("110", AppRun.sent("course/external_link").params.get("module_id"));
        WebView web = link.findViewById(com.cytenex.licious_academy.R.id.webView);
        // Robolectric's WebView records the last URL it was given instead of loading it, so this
        // checks which address was handed over.
        assertEquals("https://example.com/food-standards", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void scormUnitOpensItsLaunchPage() throws Exception {
        CourseRun.tap("Allergen module");
        // A SCORM unit opens in the same activity as a plain link; the URL it loads is the unit's
        // launch page.
        ExternalLinkActivity scorm = AppRun.opened(ExternalLinkActivity.class);
        WebView web = scorm.findViewById(com.cytenex.licious_academy.R.id.webView);
        assertEquals("https://example.com/scorm/allergens/launch", shadowOf(web).getLastLoadedUrl());
    }

    private static MetricActivity openMetric() throws Exception {
        CourseRun.tap("Hygiene score");
        MetricActivity metric = AppRun.opened(MetricActivity.class);
        AppRun.waitForText(metric, "Balanced Scorecard");
        return metric;
    }
}
