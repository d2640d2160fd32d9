/*
 * Shows a web page whose address comes from the "FileUrl" extra, under a toolbar titled by the
 * "CourseTitle" extra. initView configures the WebView with JavaScript, DOM storage, zoom and
 * third-party cookies. When a connection exists, it shows a progress dialog while each page loads;
 * without one, it offers a retry that runs initView again. Each finished page writes "isRefresh"
 * and "CourseType" = "Scorm" into the activity's own intent and sets it as the RESULT_OK result,
 * and back press returns that same intent. onPause, onResume and onDestroy pass the lifecycle on
 * to the WebView.
 */
package com.cytenex.calf.ui.participant.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cytenex.calf.R;
import com.cytenex.calf.ui.common.activity.BaseActivity;
import com.cytenex.calf.utilities.CalfToolBar;
import com.cytenex.calf.utilities.Helper;
import com.cytenex.calf.utilities.MessageBox;
import com.cytenex.calf.utilities.http.CalfLog;

import kotlin.jvm.internal.Intrinsics;

/**
 * This activity load external link webpage
 */

public final class ExternalLinkActivity extends BaseActivity {
    /**
     * Replaced in onCreate by the "FileUrl" extra, so it becomes null if that extra is missing.
     */
    private String fileUrl = "";
    private WebView webView;
    /**
     * Kept so onDestroy can dismiss the dialog created in initView; each connected run of initView
     * replaces it.
     */
    private Dialog loadingDialog;

    @Override
    public void onBackPressed() {
        // Returns getIntent() itself, so extras added in onPageFinished go back with the result;
        // if no page has finished, the caller gets the launching intent unchanged.
        setResult(Activity.RESULT_OK, getIntent());
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme();
        setContentView(R.layout.activity_external_link);

        // Initialize actionbar
        CalfToolBar toolbar = findViewById(R.id.toolbarExternalLink);
        setSupportActionBar(toolbar);
        final String modTitle = getIntent().getStringExtra("CourseTitle");
        fileUrl = getIntent().getStringExtra("FileUrl");
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            final TextView tvActionbarTitle = findViewById(R.id.toolbar_title);
            if (tvActionbarTitle != null)
                tvActionbarTitle.setText(modTitle);
        }
        CalfLog.d("FileURL : " + fileUrl);
        initView();
    }

    /**
     * This lifecycle is used for destroy the webview
     */
    @Override
    protected void onDestroy() {
        // A dialog still showing when its activity is destroyed is reported by Android as a leaked
        // window, so it is dismissed first; the WebView is destroyed after super.onDestroy.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
    }

    /**
     * Handles the toolbar back button
     *
     * @return Boolean  This value used for return when user click back button
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * This lifecycle is used for pause the webview
     */
    @Override
    protected void onPause() {
        super.onPause();
        // WebView.onPause suspends the page's extra processing, such as scripts and media, while
        // the activity is paused; onResume below restarts it.
        if (webView != null)
            webView.onPause();
    }

    /**
     * This lifecycle is used for resume the webview
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null)
            webView.onResume();
    }

    /**
     * This method used for initialize the webview.
     */
    private void initView() {
        webView = findViewById(com.cytenex.licious_academy.R.id.webView);

        // This below code allow for enable the external cookies for webview;
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);

        WebSettings webSettings = null;
        if (webView != null)
            webSettings = webView.getSettings();
        if (webSettings != null)
            webSettings.setJavaScriptEnabled(true);
        if (webSettings != null)
            webSettings.setDomStorageEnabled(true);

        if (webSettings != null)
            webSettings.setLoadWithOverviewMode(true);
        if (webSettings != null)
            webSettings.setUseWideViewPort(false);

        // Pinch zoom is on while the on-screen zoom buttons stay hidden.
        if (webSettings != null)
            webSettings.setBuiltInZoomControls(true);
        if (webSettings != null)
            webSettings.setDisplayZoomControls(false);
        if (webSettings != null)
            webSettings.setAllowFileAccess(true);
        if (webSettings != null)
            webSettings.setPluginState(WebSettings.PluginState.ON);
        if (webSettings != null)
            webSettings.setAllowContentAccess(true);
        if (webSettings != null)
            webSettings.setLoadsImagesAutomatically(true);

        if (webSettings != null)
            webSettings.setAllowFileAccessFromFileURLs(false);
        if (webSettings != null)
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        if (webSettings != null)
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Without a connection nothing is loaded; the retry dialog below calls initView again,
        // which reapplies every setting before trying.
        if (Helper.isConnected(this)) {
            final Dialog progressDialog = new Dialog(this);
            loadingDialog = progressDialog;
            // requestFeature has to run on the dialog window before setContentView, which is why
            // the no-title step comes first.
            if (progressDialog.getWindow() != null) {
                Window window = progressDialog.getWindow();
                if (window == null) {
                    Intrinsics.throwNpe();
                    throw null;
                } else {
                    window.requestFeature(Window.FEATURE_NO_TITLE);
                }
            }
            progressDialog.setContentView(R.layout.custom_progress_layout);
            progressDialog.setCancelable(false);
            progressDialog.setTitle(getString(R.string.app_name));
            if (progressDialog.getWindow() != null) {
                Window window = progressDialog.getWindow();
                if (window == null) {
                    Intrinsics.throwNpe();
                    throw null;
                } else {
                    // The dialog spans the full width, wraps its height and is centred
                    // horizontally.
                    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.WRAP_CONTENT);
                }
                Window window1 = progressDialog.getWindow();
                if (window1 == null) {
                    Intrinsics.throwNpe();
                    throw null;
                } else {
                    window1.setGravity(Gravity.CENTER_HORIZONTAL);
                }
            }
            // With branding on, the progress text and spinner take the dark brand color.
            // Color.parseColor throws IllegalArgumentException when the stored code is not a color
            // string such as "#1A2B3C".
            if (Helper.isAppBranding(this)) {
                final int color = Color.parseColor(Helper.getBrandColorCodeDark(this));
                final TextView progressText = progressDialog.findViewById(R.id.text);
                progressText.setTextColor(color);
                // setIndeterminateTintList exists only from API 21, so older devices keep the
                // default spinner color.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    final ProgressBar progressBar = progressDialog.findViewById(R.id.progress_bar);
                    Intrinsics.checkExpressionValueIsNotNull(progressBar, "progressBar");
                    progressBar.setIndeterminateTintList(ColorStateList.valueOf(color));
                }
            }
            if (webView != null) {
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                        Intrinsics.checkParameterIsNotNull(webView, "view");
                        Intrinsics.checkParameterIsNotNull(url, "url");
                        super.onPageStarted(webView, url, favicon);

                        // Shown at every page start, including links followed inside the WebView,
                        // and dismissed again in onPageFinished.
                        progressDialog.show();
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        Intrinsics.checkParameterIsNotNull(view, "view");
                        Intrinsics.checkParameterIsNotNull(url, "url");
                        super.onPageFinished(view, url);
                        // Once the activity is destroyed the callback stops here; onDestroy has
                        // already dismissed the dialog.
                        if (isDestroyed()) {
                            return;
                        }
                        // Writes into the activity's own intent, so a later onBackPressed returns
                        // the same extras.
                        Intent intent = getIntent();
                        intent.putExtra("isRefresh", true);
                        intent.putExtra("CourseType", "Scorm");
                        setResult(Activity.RESULT_OK, intent);

                        progressDialog.dismiss();
                    }
                });
            }
            if (webView != null)
                webView.loadUrl(fileUrl, Helper.getCustomHeaders());
        } else {
            new MessageBox(this, getString(R.string.warning), getString(R.string.internet_warning))
                    .ShowMessageForRetry(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The positive button retries by calling initView again; any other
                            // button only closes the dialog, and nothing is loaded.
                            if (which == DialogInterface.BUTTON_POSITIVE)
                                initView();
                            else
                                dialog.dismiss();
                        }
                    });
        }
    }
}
