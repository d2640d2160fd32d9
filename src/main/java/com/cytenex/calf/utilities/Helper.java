/*
 * Static helpers that the screens and the http layer share. They cover reads of the
 * "CALFSharedPreference" file and the branding values kept in it, alerts that report their buttons
 * to a ConfirmationAlertCallback, and date and time formatting. They also extract YouTube and
 * Vimeo ids, copy picked documents, and run AsyncTasks that call CalfService on a background
 * thread and then update preferences or ask a screen to refresh. When the server answers that the
 * token is invalid, handleFailure shows a session alert, then clears preferences and returns to
 * the login screen.
 */
package com.cytenex.calf.utilities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.cytenex.calf.R;
import com.cytenex.calf.model.MetricItem;
import com.cytenex.calf.ui.facilitator.activity.LoginActivity;
import com.cytenex.calf.utilities.http.CALFException;
import com.cytenex.calf.utilities.http.CalfService;
import com.cytenex.calf.utilities.http.CalfServiceFactory;
import com.cytenex.calf.utilities.http.Response;
import com.google.android.material.textfield.TextInputLayout;
import com.vimeo.networking.VimeoClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers shared by every screen and by the http layer.
 */
public class Helper {

    /**
     * The one preferences file every getter and task here reads and writes. FCMRegisterAsyn writes
     * to the same name.
     */
    private static final String SHARED_PREFERENCE = "CALFSharedPreference";

    /** The server address: the system property "calf.base.url", else the local server. */
    public static String getBASEURL() {
        // Read on each call, so setting the property changes the address every later caller gets.
        return System.getProperty("calf.base.url", "http://localhost:8080/");
    }

    /** The app flavour sent to the server with the calls that name one. */
    public static String getFlavour() {
        return "licious";
    }

    /**
     * A missing key reads as 0, the same as a stored 0.
     */
    public static int getIntFromPreference(Context context, String key) {
        return context.getSharedPreferences(SHARED_PREFERENCE, Context.MODE_PRIVATE).getInt(key, 0);
    }

    /**
     * The metric answers as the server takes them: one array per answer set, each answer an
     * object of metric id and answer.
     */
    public static String generateMetricPostJson(List<List<MetricItem>> listList) {
        // One inner array per answer list, in order. Two lists of two and one items give
        // [[{..},{..}],[{..}]], and an empty outer list gives "[]". If put throws, the rest is
        // skipped and the arrays built so far are returned.
        JSONArray sets = new JSONArray();
        try {
            for (List<MetricItem> list : listList) {
                JSONArray set = new JSONArray();
                for (MetricItem item : list) {
                    JSONObject answer = new JSONObject();
                    answer.put(Constants.API_PARAM_METRIC_ID, item.metricId);
                    answer.put(Constants.API_PARAM_METRIC_ANSWER, item.answer);
                    set.put(answer);
                }
                sets.put(set);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sets.toString();
    }

    /** The Vimeo account used when the company settings name none (no account configured). */
    public static JSONObject getDefaultVimeoAccountObject(Context context) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("client_secret", "");
            jsonObject.put("client_id", "");
            jsonObject.put("access_token", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public static void initializeVimeo(Context context, JSONObject jsonObject) {
        // optString turns a missing key into an empty string instead of throwing, so a
        // configuration is always built.
        com.vimeo.networking.Configuration configuration =
                new com.vimeo.networking.Configuration.Builder(jsonObject.optString("access_token"))
                        .setClientIdAndSecret(jsonObject.optString("client_id"), jsonObject.optString("client_secret"))
                        .build();
        // Sets up the process-wide VimeoClient that later Vimeo calls use.
        VimeoClient.initialize(configuration);
    }

    /** The roles a home screen hands to the screens it opens (as the "LoginType" argument). */
    public enum LoginType {
        Participant, Facilitator, Manager
    }

    /**
     * A missing key reads as the empty string rather than null.
     */
    public static String getStringFromPreference(Context context, String key) {
        return context.getSharedPreferences(SHARED_PREFERENCE, Context.MODE_PRIVATE).getString(key, "");
    }

    /**
     * A missing key reads as false.
     */
    public static boolean getBooleanFromPreference(Context context, String key) {
        return context.getSharedPreferences(SHARED_PREFERENCE, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    /**
     * A missing key reads as 0.
     */
    public static long getLongFromPreference(Context context, String key) {
        return context.getSharedPreferences(SHARED_PREFERENCE, Context.MODE_PRIVATE).getLong(key, 0);
    }

    public static void clearSharedPreference(Context context) {
        // Removes every value in the file. apply writes to disk in the background, but reads in
        // this process see the cleared values at once.
        context.getSharedPreferences(SHARED_PREFERENCE, Context.MODE_PRIVATE).edit().clear().apply();
    }

    /** Branding is on when the login gave the company a colour. */
    public static boolean isAppBranding(Context context) {
        String colorCode = getStringFromPreference(context, "ColorCode");
        // Empty, blank and the literal text "null" (in any case) all count as no colour.
        return colorCode != null && !colorCode.trim().isEmpty() && !colorCode.equalsIgnoreCase("null");
    }

    public static String getBrandColorCode(Context context) {
        return getStringFromPreference(context, "ColorCode");
    }

    /** The dark brand colour, or the brand colour where the company has no dark one. */
    public static String getBrandColorCodeDark(Context context) {
        String colorCodeDark = getStringFromPreference(context, "color_code_dark");
        // The same three cases fall back. For example, color_code_dark "null" with ColorCode
        // "#123456" returns "#123456".
        if (colorCodeDark == null || colorCodeDark.trim().isEmpty() || colorCodeDark.equalsIgnoreCase("null")) {
            return getBrandColorCode(context);
        }
        return colorCodeDark;
    }

    public static String getBrandLogo(Context context) {
        return getStringFromPreference(context, "ClientLogo");
    }

    /** Ends the session: the stored login is cleared and the login screen replaces every screen. */
    public static void navigateToLoginActivity(Context context) {
        // Cleared before the login screen starts, so it opens with no stored values.
        clearSharedPreference(context);
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK lets a non-activity context start the screen. CLEAR_TASK removes every screen
        // of the task, so Back cannot return into the ended session.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network both read as not connected.
        NetworkInfo networkInfo = manager == null ? null : manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void hideSoftKeyboard(Context context, View view) {
        // Quietly does nothing when either argument is null.
        if (context == null || view == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void makeToast(Context context, String message) {
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showAlert(Context context, String title, String message) {
        // OK only dismisses the dialog; no callback runs.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    /** A message with one button (OK), which reports as the positive button. */
    public static void showConfirmAlertOneButton(Context context, String message, final ConfirmationAlertCallback callback) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // OK reports as positive, so the callback must not be null.
                        callback.onPositiveButtonClick();
                    }
                })
                .show();
    }

    /** A question answered Yes (positive) or No (negative). */
    public static void showConfirmationAlertTwoButton(Context context, String message, final ConfirmationAlertCallback callback) {
        // Yes maps to positive and No to negative.
        showTwoButtonAlert(context, message, R.string.yes, R.string.no, callback);
    }

    public static void showUpdateAlert(Context context, String message, final ConfirmationAlertCallback callback) {
        // Update maps to positive and the system Cancel to negative.
        showTwoButtonAlert(context, message, R.string.update, android.R.string.cancel, callback);
    }

    /** Asks whether to go on from the saved position (positive) or start again (negative). */
    public static void askForResume(Context context, final ConfirmationAlertCallback callback) {
        // Resume maps to positive and Start over to negative.
        showTwoButtonAlert(context, context.getString(R.string.resume_playback_question), R.string.resume, R.string.start_over, callback);
    }

    private static void showTwoButtonAlert(Context context, String message, @StringRes int positive, @StringRes int negative,
                                           final ConfirmationAlertCallback callback) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onPositiveButtonClick();
                    }
                })
                .setNegativeButton(negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onNegativeButtonClick();
                    }
                })
                .show();
    }

    /** Opens a date picker on today and writes the picked date into the view in the given format. */
    public static void showDate(final TextView textView, Context context, final String format) {
        // The picker opens on the current date.
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                // The month is zero-based both from the picker and in Calendar.set, so it passes
                // through unchanged. The time of day stays the current time.
                picked.set(year, month, dayOfMonth);
                // Formatted with the device's default locale, so month and day names follow the
                // system language.
                textView.setText(new SimpleDateFormat(format, Locale.getDefault()).format(picked.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /** The date in the output format; a date that does not match the input format comes back as it was. */
    public static String parseDate(String date, String inputFormat, String outputFormat) {
        try {
            // Both patterns use the default locale. Only ParseException is caught, so text that
            // does not parse comes back unchanged.
            return new SimpleDateFormat(outputFormat, Locale.getDefault())
                    .format(new SimpleDateFormat(inputFormat, Locale.getDefault()).parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
            return date;
        }
    }

    /** Seconds as hours, minutes and seconds, e.g. 3725 as "01:02:05". */
    public static String formatSecondsToHHMMSS(int seconds) {
        // Hours are not capped at 24; for example, 90000 gives "25:00:00".
        return String.format(Locale.ENGLISH, "%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
    }

    /** A play position as the "HH:mm:ss" time of day the players send and parse back. */
    public static String getSeekFormatFromSeconds(int seconds) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
        // UTC keeps the device's time zone from adding an offset to the position.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Multiplied as a long so large counts do not overflow int. Positions of 24 hours or more
        // wrap around; for example, 90000 seconds gives "01:00:00".
        return format.format(seconds * 1000L);
    }

    public static boolean isNotValidEmail(String email) {
        // Null counts as not valid; otherwise the text must match the platform's whole-string
        // email pattern.
        return email == null || !Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static CharSequence fromHtml(String html) {
        // Null becomes empty text. Legacy mode separates block elements with blank lines.
        return Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY);
    }

    public static boolean isHtml(String text) {
        // True when the text has something shaped like an opening tag, that is '<' then a letter
        // then anything up to '>'. For example, "a < b" is false and "<b>" is true.
        return Pattern.compile("<[a-zA-Z][^>]*>").matcher(text).find();
    }

    /** The id of a YouTube link (watch?v=, youtu.be/, embed/ or v/), or null. */
    public static String getYouTubeVideoId(String url) {
        if (url == null) {
            return null;
        }
        // Captures exactly eleven letters, digits, '_' or '-' after one of the four markers, and
        // the first match in the text wins. For example, "v=abcdefghijkXYZ" gives "abcdefghijk".
        Matcher matcher = Pattern.compile("(?:youtu\\.be/|[?&]v=|/embed/|/v/)([\\w-]{11})").matcher(url);
        return matcher.find() ? matcher.group(1) : null;
    }

    /** The id of a Vimeo link (vimeo.com/123 or player.vimeo.com/video/123), or null. */
    public static String getVimeoVideoId(String url) {
        if (url == null) {
            return null;
        }
        // Only digits straight after "vimeo.com/" or "vimeo.com/video/" count. Anything else
        // there, such as "vimeo.com/channels/5", gives null.
        Matcher matcher = Pattern.compile("vimeo\\.com/(?:video/)?(\\d+)").matcher(url);
        return matcher.find() ? matcher.group(1) : null;
    }

    public static String getLocaleStringResource(Locale locale, @StringRes int resourceId, Context context) {
        // Works on a copy of the current configuration, so only the locale changes and the app's
        // own resources are left as they are.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration).getString(resourceId);
    }

    public static int getDisplayWidth(Context context) {
        // Pixel width from the current display metrics, which follows the current orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayHeight(Context context) {
        // Pixel height from the current display metrics, which follows the current orientation.
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static void setUpperHintColor(int color, TextInputLayout textInputLayout) {
        // A single colour for every state of the hint, focused or not.
        textInputLayout.setDefaultHintTextColor(ColorStateList.valueOf(color));
    }

    /** The page the app's requests say they come from: the server's own address. */
    public static String getRefererHeader() {
        return getBASEURL();
    }

    /** Headers for media and pages loaded from the server outside the http layer. */
    public static Map<String, String> getCustomHeaders() {
        Map<String, String> headers = new HashMap<>();
        // The only header added; each call returns a new map that the caller may change.
        headers.put("Referer", getRefererHeader());
        return headers;
    }

    public static boolean checkCameraFront(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
    }

    public static boolean checkExternalStoragePermission(Activity activity) {
        // Checks only the write permission.
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean checkCameraExternalStoragePermission(Activity activity) {
        // True only when both storage and camera are granted.
        return checkExternalStoragePermission(activity)
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isGoogleDrive(Uri uri) {
        // Matches either of the two Drive provider authorities.
        return "com.google.android.apps.docs.storage".equals(uri.getAuthority())
                || "com.google.android.apps.docs.storage.legacy".equals(uri.getAuthority());
    }

    /** The file path behind a picked Uri: a file Uri's path, else the media store's data column, else null. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file Uri already carries its path.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Queries the "_data" column. A provider without it, an empty cursor or a RuntimeException
        // from the query all give null.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex("_data");
                // getColumnIndex returns -1 when the column is absent.
                return index >= 0 ? cursor.getString(index) : null;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }

    /** Copies a picked document (e.g. from Drive) into the app's documents folder under its own name. */
    public static File saveFileIntoExternalStorageByUri(Context context, Uri uri) throws IOException {
        // Used when the provider gives no display name or an unusable one.
        String name = "picked_file";
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                // Only the last path segment of the display name is kept, so the copy lands
                // directly in the documents folder. Empty, "." and ".." fall back to the default.
                String displayName = new File(cursor.getString(0)).getName();
                if (!displayName.isEmpty() && !displayName.equals(".") && !displayName.equals("..")) {
                    name = displayName;
                }
            }
        }
        // A file of the same name already in that folder is overwritten.
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), name);
        // Both streams close after the copy, even when it throws, and an IOException reaches the
        // caller.
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            copy(in, out);
        }
        return file;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        // read returns -1 at the end of the stream; only the bytes actually read are written.
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    private static boolean isSessionExpired(Response response) {
        // Compared case-insensitively against the whole server message; any other wording counts
        // as an ordinary failure.
        return response.getServerMessage() != null && response.getServerMessage().equalsIgnoreCase("User Token not valid");
    }

    /** Reports a failed call: the session alert and the login screen when the token expired, else a toast. */
    private static void handleFailure(final Context context, Response response) {
        if (isSessionExpired(response)) {
            // The OK button logs out: navigateToLoginActivity clears preferences and restarts at
            // login.
            showConfirmAlertOneButton(context, context.getString(R.string.session_expires), new ConfirmationAlertCallback() {
                @Override
                public void onPositiveButtonClick() {
                    navigateToLoginActivity(context);
                }

                @Override
                public void onNegativeButtonClick() {
                }

                @Override
                public void onNeutralButtonClick() {
                }
            });
        } else {
            String message = response.getServerMessage();
            // A null or empty server message falls back to the generic string.
            makeToast(context, message == null || message.isEmpty() ? context.getString(R.string.something_went_wrong) : message);
        }
    }

    /** Posts a discussion comment (or a reply) and asks the screen to reload on success. */
    public static class PostCommentAsync extends AsyncTask<Void, Void, Response> {
        private final Context context;
        private final HashMap<String, String> params;
        private final int courseId;
        private final OnRefreshCallBack onRefreshCallBack;
        private final boolean isChildDiscussion;

        public PostCommentAsync(Context context, HashMap<String, String> params, int courseId,
                                OnRefreshCallBack onRefreshCallBack, boolean isChildDiscussion) {
            // Kept as passed, not as the application context, because handleFailure builds an
            // AlertDialog with it, and a dialog needs an activity context.
            this.context = context;
            this.params = params;
            this.courseId = courseId;
            this.onRefreshCallBack = onRefreshCallBack;
            this.isChildDiscussion = isChildDiscussion;
        }

        @Override
        protected Response doInBackground(Void... voids) {
            Response response = new Response();
            try {
                // The course id and the child flag go unchanged to the service call.
                response = CalfServiceFactory.getCALFService(context).postComment(courseId, params, isChildDiscussion);
            } catch (IOException | JSONException | CALFException e) {
                e.printStackTrace();
                response.setThrowable(e);
            }
            return response;
        }

        @Override
        protected void onPostExecute(Response response) {
            if (response.isSuccess()) {
                // onPostExecute runs on the main thread, so the callback can touch views.
                onRefreshCallBack.notifyDataSetChanged();
            } else {
                // A failure never calls the refresh callback.
                handleFailure(context, response);
            }
        }
    }

    /** Toggles the user's up-vote on a comment and asks the screen to reload on success. */
    public static class UpVoteAsync extends AsyncTask<Void, Void, Response> {
        private final Context context;
        private final HashMap<String, String> params;
        private final int courseId;
        private final OnRefreshCallBack onRefreshCallBack;
        private final boolean isChildDiscussion;

        public UpVoteAsync(Context context, HashMap<String, String> params, int courseId,
                           OnRefreshCallBack onRefreshCallBack, boolean isChildDiscussion) {
            // Kept as passed, because handleFailure may show an AlertDialog with it.
            this.context = context;
            this.params = params;
            this.courseId = courseId;
            this.onRefreshCallBack = onRefreshCallBack;
            this.isChildDiscussion = isChildDiscussion;
        }

        @Override
        protected Response doInBackground(Void... voids) {
            Response response = new Response();
            try {
                // Passes the course id and child flag through, like PostCommentAsync.
                response = CalfServiceFactory.getCALFService(context).upVoteCount(courseId, params, isChildDiscussion);
            } catch (IOException | JSONException | CALFException e) {
                e.printStackTrace();
                response.setThrowable(e);
            }
            return response;
        }

        @Override
        protected void onPostExecute(Response response) {
            if (response.isSuccess()) {
                // Refreshes the screen only after the server has accepted the vote.
                onRefreshCallBack.notifyDataSetChanged();
            } else {
                handleFailure(context, response);
            }
        }
    }

    /** Sends the pending reading time of an article; once the server has it, it is no longer pending. */
    public static class ArticleStatisticsAsync extends AsyncTask<Void, Void, Response> {
        private final Context context;
        private final HashMap<String, String> params;

        public ArticleStatisticsAsync(Context context, HashMap<String, String> params) {
            // Keeps the application context, so the task does not hold the screen that started it.
            this.context = context.getApplicationContext();
            this.params = params;
        }

        @Override
        protected Response doInBackground(Void... voids) {
            Response response = new Response();
            try {
                response = CalfServiceFactory.getCALFService(context).articleStatistics(params);
            } catch (IOException | JSONException | CALFException e) {
                e.printStackTrace();
                response.setThrowable(e);
            }
            return response;
        }

        @Override
        protected void onPostExecute(Response response) {
            if (response.isSuccess()) {
                // The three pending article values are removed only once the server has accepted
                // them; a failure leaves them stored.
                context.getSharedPreferences(SHARED_PREFERENCE, Context.MODE_PRIVATE).edit()
                        .remove("ArticleId").remove("ArticleTimeSpent").remove("ArticleDate").apply();
            }
        }
    }

    /**
     * Sends the time spent on a timed component (type "Survey", "Metric", ...); once the server has
     * it, the component's pending timer values ("&lt;type&gt;CourseId", ...) are cleared.
     */
    public static class AssessmentTimerSaveAsync extends AsyncTask<Void, Void, Response> {
        private final Context context;
        private final HashMap<String, String> params = new HashMap<>();
        private final String type;

        public AssessmentTimerSaveAsync(Context context, int courseId, int moduleId, int eventId, long timeTaken,
                                        int attemptId, String sectionId, String type) {
            // Keeps the application context; the parameters are built here, at construction, so
            // later changes to the caller's values do not change what is sent.
            this.context = context.getApplicationContext();
            this.type = type;
            params.put(Constants.API_COURSE_ID, String.valueOf(courseId));
            params.put(Constants.API_MODULE_ID, String.valueOf(moduleId));
            params.put(Constants.API_EVENT_ID, String.valueOf(eventId));
            params.put(Constants.API_TIME_SPENT, String.valueOf(timeTaken));
            params.put(Constants.API_ATTEMPT_ID, String.valueOf(attemptId));
            // A null section id is sent as an empty value.
            params.put(Constants.JSON_SECTION_ID, sectionId == null ? "" : sectionId);
            params.put(Constants.API_TYPE, type);
        }

        @Override
        protected Response doInBackground(Void... voids) {
            Response response = new Response();
            try {
                response = CalfServiceFactory.getCALFService(context).assessmentTimerSave(params);
            } catch (IOException | JSONException | CALFException e) {
                e.printStackTrace();
                response.setThrowable(e);
            }
            return response;
        }

        @Override
        protected void onPostExecute(Response response) {
            if (response.isSuccess()) {
                // The keys are prefixed with the type. For example, "Survey" removes
                // SurveyCourseId, SurveyModuleId, SurveyEventId, SurveyTimeTaken and
                // SurveySectionId, and only after success.
                context.getSharedPreferences(SHARED_PREFERENCE, Context.MODE_PRIVATE).edit()
                        .remove(type + "CourseId").remove(type + "ModuleId").remove(type + "EventId")
                        .remove(type + "TimeTaken").remove(type + "SectionId").apply();
            }
        }
    }

    /** Moves a progress bar from one value to another. */
    public static class ProgressBarAnimation extends Animation {
        private final ProgressBar progressBar;
        private final float from;
        private final float to;

        public ProgressBarAnimation(ProgressBar progressBar, float from, float to) {
            this.progressBar = progressBar;
            this.from = from;
            this.to = to;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // Linear in interpolatedTime before the cast, which truncates. From 20 to 80 at 0.5
            // gives 50, and at 0.333 it gives 39 rather than 40. The animation's duration decides
            // how long the move takes.
            progressBar.setProgress((int) (from + (to - from) * interpolatedTime));
        }
    }

    /** Where the brand logo is kept once downloaded (the login screens read it from here). */
    static File getClientLogoFile() {
        // Built from the external storage root, so no Context is needed. Writing the logo and
        // reading it use the same path.
        return new File(Environment.getExternalStorageDirectory(), "Android/data/com.cytenex.calf/" + Constants.CLIENT_LOGO);
    }

    /** Downloads the brand logo into the file the login screens read. */
    public static class DownloadClientLogo extends AsyncTask<Void, Void, Boolean> {
        private final String url;

        public DownloadClientLogo(String url) {
            this.url = url;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            File file = getClientLogoFile();
            // Creates the parent folders first so FileOutputStream can open the file.
            file.getParentFile().mkdirs();
            // Both streams close even when the copy throws.
            try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
                copy(in, out);
                // True once the whole stream has been copied; any IOException gives false after
                // printing its trace.
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
    }
}
