/*
 * Shows a screen where the user enters an email address and asks the server to send a password
 * reset. onCreate sets the locale, optional brand colours and logos, and wires the submit button,
 * the keyboard Done action, the login link and the back arrow. Both submit paths check
 * connectivity, offering a retry dialog, then call resetPassword, which validates the address and
 * starts ForgotPasswordAsync. That task shows a progress box, calls the service off the UI thread
 * and reports the outcome with a toast. A layout listener hides the back-navigation bar while the
 * soft keyboard is open.
 */
package com.cytenex.calf.ui.facilitator.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.cytenex.calf.R;
import com.cytenex.calf.utilities.Helper;
import com.cytenex.calf.utilities.LocaleHelper;
import com.cytenex.calf.utilities.MessageBox;
import com.cytenex.calf.utilities.http.CALFException;
import com.cytenex.calf.utilities.http.CalfLog;
import com.cytenex.calf.utilities.http.CalfServiceFactory;
import com.cytenex.calf.utilities.http.Response;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;

public class ForgotPasswordActivity extends AppCompatActivity {

    /**
     * Last keyboard state seen by the global-layout listener, which fires on every layout pass;
     * comparing against it makes the back bar toggle and onKeyboardVisibilityChanged run only on
     * an actual open or close.
     */
    boolean isKeyboardShowing = false;

    private void resetPassword(AppCompatEditText etEmail, TextInputLayout lblEmail) {
        String emailAddress = etEmail.getText().toString().trim();
        if (emailAddress.isEmpty()) {
            lblEmail.setError(getString(R.string.enter_email_address));
            lblEmail.requestFocus();
        } else if (Helper.isNotValidEmail(emailAddress)) {
            lblEmail.setError(getString(R.string.email_error));
            lblEmail.requestFocus();
        } else {
            lblEmail.setError("");
            // The thread-pool executor runs the request without waiting behind other AsyncTasks
            // queued on the default serial executor.
            new ForgotPasswordAsync(ForgotPasswordActivity.this, emailAddress).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with English before the activity is built, so resources resolve
        // in that locale from the start.
        super.attachBaseContext(LocaleHelper.onAttach(newBase, "en"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the layout inflated below already uses English strings.
        LocaleHelper.setLocale(this, "en", false);

        super.onCreate(savedInstanceState);

        // Starts as the theme colour and is replaced by the brand colour only on Lollipop and
        // later, so on older devices a branded screen tints the link and the field with the theme
        // colour instead.
        int brandColorCode = ContextCompat.getColor(this,R.color.colorPrimaryDark);
        if (Helper.isAppBranding(this)) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                brandColorCode = Color.parseColor(Helper.getBrandColorCodeDark(this));
                window.setStatusBarColor(brandColorCode);
            }

        }

        // Must precede every findViewById below, which would otherwise find no views.
        setContentView(R.layout.activity_forgot_password);

        View loginContainer = findViewById(R.id.loginContainer);
        ImageView backgroundImage = (ImageView) findViewById(R.id.backgroundImage);
        // Once the background is laid out it is blurred and the form (hidden until then) shown.
        backgroundImage.post(new BlurRunnable(this, backgroundImage, loginContainer));

        AppCompatEditText etEmail = (AppCompatEditText) findViewById(R.id.edit_txt_email);

        TextInputLayout lblEmail = findViewById(R.id.lbl_email);
        Button btnLogin = (AppCompatButton) findViewById(R.id.btn_login);

        TextView tvLogin = (TextView) findViewById(R.id.txt_view_login);

        ImageView calfLogo = (ImageView) findViewById(R.id.iv_logo);
        ImageView clientLogo = findViewById(com.cytenex.licious_academy.R.id.ivClientLogo);
        ImageView scaledAppLogo = findViewById(R.id.iv_calf);

        ImageView chrysalisLogo = findViewById(R.id.chrysalisLogo);
        ImageView fierceLogo = findViewById(R.id.fierceLogo);
        ImageView afterBurnerLogo = findViewById(R.id.afterBurnerLogo);
        ImageView srishtiLogo = findViewById(R.id.srishtiLogo);

        ImageView ivBackNav = findViewById(com.cytenex.licious_academy.R.id.ivBack);
        View backNavigationLayout = findViewById(com.cytenex.licious_academy.R.id.backNavigationLayout);

        // Default logo setup: the generic and app logos are hidden and one fixed drawable is
        // shown; the branding block below may also show a client logo.
        scaledAppLogo.setVisibility(View.GONE);

        afterBurnerLogo.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.licious_academy_logo));
        afterBurnerLogo.setVisibility(View.VISIBLE);
        calfLogo.setVisibility(View.GONE);

        if (Helper.isAppBranding(this)) {
            tvLogin.setTextColor(brandColorCode);
            etEmail.setBackgroundTintList(ColorStateList.valueOf(brandColorCode));

            // A client logo is shown only when branding is on, a logo path is stored, and the
            // ClineLogo path in external storage exists; otherwise the default setup above stays.
            String imagePath = Helper.getBrandLogo(this);
            if (imagePath != null && !imagePath.isEmpty()) {
                File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), "Android/data/com.cytenex.calf/ClineLogo");
                if (mediaStorageDir.exists()) {
                    Bitmap bmScaledAppLogo = BitmapFactory.decodeFile(mediaStorageDir.getAbsolutePath());
                    scaledAppLogo.setVisibility(View.GONE);
                    calfLogo.setVisibility(View.GONE);
                    clientLogo.setImageBitmap(bmScaledAppLogo);
                    clientLogo.setVisibility(View.VISIBLE);
                }
            }

        }

        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ivBackNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Only IME_ACTION_DONE is consumed; returning false for other actions leaves them to the
        // default editor handling.
        etEmail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                boolean handled = false;
                if (i == EditorInfo.IME_ACTION_DONE) {
                    if (Helper.isConnected(ForgotPasswordActivity.this)) {
                        resetPassword(etEmail, lblEmail);
                    } else {
                        MessageBox message = new MessageBox(ForgotPasswordActivity.this, getString(R.string.warning), getString(R.string.internet_warning));
                        // Choosing the positive button fires Done again, which re-checks
                        // connectivity, so the user can retry until online or dismiss the dialog.
                        message.ShowMessageForRetry(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    etEmail.onEditorAction(EditorInfo.IME_ACTION_DONE);
                                } else {
                                    dialog.dismiss();
                                }
                            }
                        });

                    }
                    // The keyboard is hidden whether or not the request was started.
                    Helper.hideSoftKeyboard(ForgotPasswordActivity.this, etEmail);
                    handled = true;
                }
                return handled;
            }
        });

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (Helper.isConnected(ForgotPasswordActivity.this)) {
                    resetPassword(etEmail, lblEmail);
                } else {
                    MessageBox message = new MessageBox(ForgotPasswordActivity.this, getString(R.string.warning), getString(R.string.internet_warning));
                    // Retry calls performClick on the same button, rerunning this listener and its
                    // connectivity check.
                    message.ShowMessageForRetry(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                view.performClick();
                            } else {
                                dialog.dismiss();
                            }
                        }
                    });

                }
                Helper.hideSoftKeyboard(ForgotPasswordActivity.this, etEmail);
            }
        });


        final View contentView = findViewById(com.cytenex.licious_academy.R.id.mainLayout);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // getWindowVisibleDisplayFrame fills r with the part of the window not covered by
                // system UI such as the soft keyboard.
                Rect r = new Rect();
                contentView.getWindowVisibleDisplayFrame(r);
                int screenHeight = contentView.getRootView().getHeight();

                // r.bottom is the position above soft keypad or device button.
                // if keypad is shown, the r.bottom is smaller than that before.
                int keypadHeight = screenHeight - r.bottom;

                CalfLog.d("keypadHeight = " + keypadHeight);

                // For example, with a root height of 2000 px the threshold is 300: r.bottom 1200
                // gives 800 and counts as open, while r.bottom 1900 gives 100, as with a
                // navigation bar alone, and counts as closed.
                if (keypadHeight > screenHeight * 0.15) { // 0.15 ratio is perhaps enough to determine keypad height.
                    // keyboard is opened
                    if (!isKeyboardShowing) {
                        isKeyboardShowing = true;
                        backNavigationLayout.setVisibility(View.GONE);
                        onKeyboardVisibilityChanged(true);
                    }
                } else {
                    // keyboard is closed
                    if (isKeyboardShowing) {
                        isKeyboardShowing = false;
                        backNavigationLayout.setVisibility(View.VISIBLE);
                        onKeyboardVisibilityChanged(false);
                    }
                }
            }
        });

    }

    /**
     * Called only on keyboard transitions from the layout listener; it just logs the new state.
     */
    void onKeyboardVisibilityChanged(boolean opened) {
        CalfLog.d("Keypad visible : " + opened);

    }

    /**
     * Non-static inner class, so it keeps the activity reachable until the task ends, and it uses
     * the activity for toasts and finish().
     */
    @SuppressLint("StaticFieldLeak")
    private class ForgotPasswordAsync extends AsyncTask<Void, Void, Response> {

        private Context context;
        private MessageBox progress;
        private String email;

        /**
         * The context passed in is the activity; it builds the service and the progress box.
         */
        ForgotPasswordAsync(Context context, String email) {
            this.context = context;
            this.email = email;
        }

        @Override
        protected Response doInBackground(Void... voids) {
            // Starts as an empty Response so an exception caught below can be attached to an
            // object that still reaches onPostExecute.
            Response res = new Response<>();
            try {
                res = CalfServiceFactory.getCALFService(context).forgotPassword(email);
            } catch (CALFException | JSONException | IOException e) {
                e.printStackTrace();
                res.setThrowable(e);
            }
            return res;
        }

        @Override
        protected void onPostExecute(Response response) {
            super.onPostExecute(response);

            // progress is set in onPreExecute, which runs on the UI thread before doInBackground,
            // so it is normally non-null here.
            if (null != progress) progress.hideProgress();

            // Success shows a confirmation toast and closes the screen; every response whose
            // isSuccess() is false shows the user-not-found toast and leaves the form open for
            // another try.
            if (response.isSuccess()) {
                Toast.makeText(ForgotPasswordActivity.this, getString(R.string.reset_password_email_sent), Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(ForgotPasswordActivity.this, getString(R.string.user_not_found), Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        protected void onPreExecute() {
            // Built and shown here on the UI thread so the box is visible for the whole background
            // call.
            progress = new MessageBox(this.context, context.getResources().getString(R.string.processing_request), context.getResources().getString(R.string.please_wait));
            progress.showProgress();
            super.onPreExecute();
        }
    }
}
