/*
 * Displays one attachment or a course component's attachments, choosing an image view or a WebView
 * from the file extension, and reports reading and time spent to the service. onCreate reads the
 * intent extras into fields, then either shows the given file or starts AttachmentListAsync, whose
 * result fills the name list and shows the first item through showAttachment. For tracked
 * sessions, onResume and onPause add up visible time in timeSpentMillis. Leaving by back or Up
 * sends that total with TimeSpentAsync, whose completion closes the screen with a refresh result.
 * Tasks that have an onPostExecute check their weak reference there before using the activity.
 */
package com.cytenex.calf.ui.facilitator.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatButton;

import com.cytenex.calf.R;
import com.cytenex.calf.model.Attachment;
import com.cytenex.calf.ui.common.activity.BaseActivity;
import com.cytenex.calf.utilities.CalfApplication;
import com.cytenex.calf.utilities.CalfToolBar;
import com.cytenex.calf.utilities.ConfirmationAlertCallback;
import com.cytenex.calf.utilities.Helper;
import com.cytenex.calf.utilities.MessageBox;
import com.cytenex.calf.utilities.http.CALFException;
import com.cytenex.calf.utilities.http.CalfServiceFactory;
import com.cytenex.calf.utilities.http.CalfUrl;
import com.cytenex.calf.utilities.http.Response;

import org.json.JSONException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Shows one attachment by its type: an image in place, a document through the attachment viewer,
 * anything else loaded as a page. "Open" hands the file to another app. Opened from a course
 * component (isFromCourseComponents), it lists the component's attachments, and for a participant
 * records that they were read and, on leaving, the time spent on them.
 */
public class AttachmentDetailActivity extends BaseActivity {

    /**
     * Name and URL of the attachment on screen. showAttachment overwrites them, so Open and the
     * fallback path use whatever was shown last.
     */
    private String fileName;
    private String fileUrl;
    /**
     * Component ids sent with every service call through componentParams; each is 0 when its extra
     * is missing.
     */
    private int courseId;
    private int moduleId;
    private int eventId;
    /**
     * Together with isFromFacilitator, these decide isTracked: only a non-facilitator coming from
     * course components reports reading and time.
     */
    private boolean isFromCourseComponents;
    private boolean isFromFacilitator;
    /**
     * Visible time summed over finished resume-to-pause stretches; onBackPressed adds the stretch
     * still in progress.
     */
    private long timeSpentMillis;
    /**
     * elapsedRealtime at the last onResume. This clock is monotonic, so changes to the wall clock
     * do not skew the totals.
     */
    private long resumedAt;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme();
        setContentView(R.layout.activity_attachment_detail);

        Intent intent = getIntent();
        fileName = intent.getStringExtra("FileName");
        fileUrl = intent.getStringExtra("FileUrl");
        courseId = intent.getIntExtra("CourseId", 0);
        moduleId = intent.getIntExtra("ModuleId", 0);
        eventId = intent.getIntExtra("EventId", 0);
        isFromCourseComponents = intent.getBooleanExtra("isFromCourseComponents", false);
        isFromFacilitator = intent.getBooleanExtra("IsFromFacilitator", false);
        boolean isAttachmentDownloadable = intent.getBooleanExtra("IsAttachmentDownloadable", false);

        CalfToolBar toolbar = findViewById(com.cytenex.licious_academy.R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // The course title wins when given; otherwise the file name becomes the title.
            actionBar.setTitle(intent.getStringExtra("CourseTitle") != null ? intent.getStringExtra("CourseTitle") : fileName);
        }

        WebView webView = findViewById(R.id.webView);
        // JavaScript is switched on so viewer pages can run; the SuppressLint annotation silences
        // lint's warning about it.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Fires after every finished page load, so the bar also hides when the user picks
                // another attachment from the list.
                findViewById(R.id.progressBar).setVisibility(View.GONE);
            }
        });

        AppCompatButton btnOpen = findViewById(R.id.btnOpen);
        // Open is shown only when the caller marked the attachment downloadable.
        btnOpen.setVisibility(isAttachmentDownloadable ? View.VISIBLE : View.GONE);
        btnOpen.setOnClickListener(v -> openInOtherApp());

        // In component mode, the intent's file is only a fallback, used when the fetched list
        // comes back empty.
        if (isFromCourseComponents) {
            new AttachmentListAsync(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            showAttachment(fileName, fileUrl);
        }
    }

    /**
     * Images (by extension of the name, else of the URL) go to the image view; PDF and Office files
     * to the attachment viewer; other files are loaded as they are.
     */
    private void showAttachment(String name, String url) {
        fileName = name;
        fileUrl = url;
        ImageView ivAttachment = findViewById(R.id.ivAttachment);
        WebView webView = findViewById(R.id.webView);
        ProgressBar progressBar = findViewById(R.id.progressBar);
        // An empty URL stops here, after fileName and fileUrl have already been updated.
        if (url == null || url.isEmpty()) {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(this, getString(R.string.no_attachment_found), Toast.LENGTH_SHORT).show();
            return;
        }
        String extension = getExtension(name != null && name.contains(".") ? name : url);
        progressBar.setVisibility(View.VISIBLE);
        switch (extension) {
            case "jpg":
            case "jpeg":
            case "png":
            case "gif":
            case "bmp":
            case "webp":
                webView.setVisibility(View.GONE);
                // Spaces are replaced with %20 before Picasso loads the URL; other characters pass
                // unchanged.
                ivAttachment.setVisibility(View.VISIBLE);
                ((CalfApplication) getApplicationContext()).getPicasso().load(url.replace(" ", "%20"))
                        .placeholder(R.drawable.image_placeholder).into(ivAttachment);
                // Hidden at once rather than on load; Picasso shows the placeholder until the
                // image arrives.
                progressBar.setVisibility(View.GONE);
                break;
            case "pdf":
            case "doc":
            case "docx":
            case "ppt":
            case "pptx":
            case "xls":
            case "xlsx":
                ivAttachment.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                // The whole file URL is encoded into the viewer's url parameter, so its own ? and
                // & do not mix into the viewer's query.
                webView.loadUrl(CalfUrl.attachmentDocsViewerV2 + "url=" + encode(url));
                break;
            default:
                ivAttachment.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                // Unknown or missing extensions (getExtension returns "") fall through to a direct
                // load of the URL.
                webView.loadUrl(url);
                break;
        }
    }

    private static String getExtension(String name) {
        String path = Uri.parse(name).getPath();
        if (path == null || !path.contains(".")) {
            return "";
        }
        // Returns the text after the last dot, lowercased with ROOT so locale rules such as the
        // Turkish dotless i cannot break the matches.
        return path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
    }

    private static String encode(String url) {
        try {
            // Encodes the URL as a query value: spaces become +, and / : ? & become percent
            // escapes. If encoding fails, the raw URL is returned.
            return URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return url;
        }
    }

    private void openInOtherApp() {
        try {
            // Lets the system choose an app for the URI. With none installed, a toast is shown
            // instead of the exception propagating.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fileUrl)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getString(R.string.no_application_view_doc), Toast.LENGTH_SHORT).show();
        }
    }

    private void showAttachmentList(List<Attachment> attachments) {
        LinearLayout llAttachmentList = findViewById(R.id.llAttachmentList);
        // Clears rows from an earlier call before rebuilding.
        llAttachmentList.removeAllViews();
        for (final Attachment attachment : attachments) {
            TextView tvName = (TextView) getLayoutInflater().inflate(R.layout.attachment_name_row, llAttachmentList, false);
            tvName.setText(attachment.fileName);
            // Each row captures its own attachment, so a tap shows that file and makes it the
            // target of Open.
            tvName.setOnClickListener(v -> showAttachment(attachment.fileName, attachment.fileUrl));
            llAttachmentList.addView(tvName);
        }
        // A single attachment needs no chooser, so the list stays hidden.
        llAttachmentList.setVisibility(attachments.size() > 1 ? View.VISIBLE : View.GONE);
        // Needs a non-empty list; AttachmentListAsync calls this only after checking that.
        Attachment first = attachments.get(0);
        showAttachment(first.fileName, first.fileUrl);
    }

    private boolean isTracked() {
        return isFromCourseComponents && !isFromFacilitator;
    }

    private HashMap<String, String> componentParams() {
        // A new map per call, so the timespent entry added in onBackPressed does not leak into
        // other requests.
        HashMap<String, String> params = new HashMap<>();
        params.put("course_id", String.valueOf(courseId));
        params.put("module_id", String.valueOf(moduleId));
        params.put("event_id", String.valueOf(eventId));
        return params;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumedAt = SystemClock.elapsedRealtime();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Adds this visible stretch; for example, a resume at 10,000 ms and a pause at 40,000 ms
        // add 30,000.
        timeSpentMillis += SystemClock.elapsedRealtime() - resumedAt;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up goes through onBackPressed so it gets the same time reporting and result.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called. The screen closes through finishWithRefresh, either
        // directly or after TimeSpentAsync completes.
        if (isTracked()) {
            // Adds the stretch since the last resume. Continuing the example, 30,000 ms saved,
            // plus a resume at 50,000 and back at 65,000, gives 45,000 ms, passed on as 45
            // seconds. The division drops any part of a second.
            long spent = timeSpentMillis + SystemClock.elapsedRealtime() - resumedAt;
            HashMap<String, String> params = componentParams();
            params.put("timespent", Helper.getSeekFormatFromSeconds((int) (spent / 1000)));
            new TimeSpentAsync(this, params).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            finishWithRefresh();
        }
    }

    private void finishWithRefresh() {
        Intent intent = new Intent();
        // Tells the caller to reload and which kind of component was closed.
        intent.putExtra("isRefresh", true);
        intent.putExtra("CourseType", "Attachment");
        setResult(RESULT_OK, intent);
        finish();
    }

    private void showFailure(Response response) {
        // The server message is matched without regard to case to detect an expired token; the
        // dialog's only button leads to the login screen.
        if (response.getServerMessage() != null && response.getServerMessage().equalsIgnoreCase("User Token not valid")) {
            Helper.showConfirmAlertOneButton(this, getString(R.string.session_expires), new ConfirmationAlertCallback() {
                @Override
                public void onPositiveButtonClick() {
                    Helper.navigateToLoginActivity(AttachmentDetailActivity.this);
                }

                @Override
                public void onNegativeButtonClick() {
                }

                @Override
                public void onNeutralButtonClick() {
                }
            });
        } else if (response.getServerMessage() != null && !response.getServerMessage().isEmpty()) {
            // Any other non-empty server message is shown as an alert titled with the app name;
            // with no message, a generic toast follows.
            Helper.showAlert(this, getString(R.string.app_name), response.getServerMessage());
        } else {
            Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the attachments of the course component, then records that they were read.
     */
    private static class AttachmentListAsync extends AsyncTask<Void, Void, Response<List<Attachment>>> {
        private final WeakReference<AttachmentDetailActivity> context;
        private MessageBox progress;

        AttachmentListAsync(AttachmentDetailActivity context) {
            this.context = new WeakReference<>(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Context ctx = context.get();
            // A progress dialog stays up until onPostExecute hides it.
            progress = new MessageBox(ctx, ctx.getString(R.string.processing_request), ctx.getString(R.string.please_wait));
            progress.showProgress();
        }

        @Override
        protected Response<List<Attachment>> doInBackground(Void... voids) {
            // Starts as an empty Response, so a caught exception still returns an object carrying
            // the throwable rather than null.
            Response<List<Attachment>> response = new Response<>();
            AttachmentDetailActivity activity = context.get();
            try {
                response = CalfServiceFactory.getCALFService(activity).attachment(activity.componentParams());
            } catch (CALFException | JSONException | IOException e) {
                e.printStackTrace();
                response.setThrowable(e);
            }
            return response;
        }

        @Override
        protected void onPostExecute(Response<List<Attachment>> response) {
            super.onPostExecute(response);
            // The dialog is hidden first, before the activity is checked.
            progress.hideProgress();
            AttachmentDetailActivity activity = context.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // Three outcomes: a non-empty list, a success with no items (falls back to the
            // intent's file), or a failure.
            if (response.isSuccess() && response.getResult() != null && !response.getResult().isEmpty()) {
                activity.showAttachmentList(response.getResult());
                if (activity.isTracked()) {
                    // Reading is recorded only after the list has loaded, and only for tracked
                    // sessions.
                    new AttachmentViewedAsync(activity, activity.componentParams()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            } else if (response.isSuccess()) {
                activity.showAttachment(activity.fileName, activity.fileUrl);
            } else {
                // Hides the page progress bar, since no page will load.
                activity.findViewById(R.id.progressBar).setVisibility(View.GONE);
                activity.showFailure(response);
            }
        }
    }

    /**
     * Records that the participant opened the component's attachments (course/read_attachments).
     */
    private static class AttachmentViewedAsync extends AsyncTask<Void, Void, Response> {
        /**
         * Holds only a Context. The task has no onPostExecute, so its result is never read, and a
         * failure shows up only as the printed stack trace.
         */
        private final WeakReference<Context> context;
        private final HashMap<String, String> params;

        AttachmentViewedAsync(Context context, HashMap<String, String> params) {
            this.context = new WeakReference<>(context);
            this.params = params;
        }

        @Override
        protected Response doInBackground(Void... voids) {
            Response response = new Response();
            try {
                response = CalfServiceFactory.getCALFService(context.get()).attachmentViewed(params);
            } catch (CALFException | JSONException | IOException e) {
                e.printStackTrace();
                response.setThrowable(e);
            }
            return response;
        }
    }

    /**
     * Saves the time spent on the component (course/save_attachment_timespent), then closes the
     * screen with a refresh result whatever the outcome.
     */
    private static class TimeSpentAsync extends AsyncTask<Void, Void, Response> {
        private final WeakReference<AttachmentDetailActivity> context;
        private final HashMap<String, String> params;
        private MessageBox progress;

        TimeSpentAsync(AttachmentDetailActivity context, HashMap<String, String> params) {
            this.context = new WeakReference<>(context);
            this.params = params;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Context ctx = context.get();
            progress = new MessageBox(ctx, ctx.getString(R.string.processing_request), ctx.getString(R.string.please_wait));
            progress.showProgress();
        }

        @Override
        protected Response doInBackground(Void... voids) {
            Response response = new Response();
            try {
                response = CalfServiceFactory.getCALFService(context.get()).attachmentTimeSpent(params);
            } catch (CALFException | JSONException | IOException e) {
                e.printStackTrace();
                response.setThrowable(e);
            }
            return response;
        }

        @Override
        protected void onPostExecute(Response response) {
            super.onPostExecute(response);
            progress.hideProgress();
            AttachmentDetailActivity activity = context.get();
            // The screen closes whether or not the save succeeded; the response is not inspected.
            if (activity != null) {
                activity.finishWithRefresh();
            }
        }
    }
}
