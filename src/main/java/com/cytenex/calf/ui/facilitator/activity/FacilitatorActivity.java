/*
 * Hosts the facilitator's home screen: a toolbar, a bottom bar of four tabs and a container whose
 * fragment is swapped each time a tab is chosen. onCreate inflates the layout, applies the brand
 * color, wires the tab listeners through tabSelection and selects Home. It then asks for storage
 * permission and registers the Firebase push token when no android_token is stored. The options
 * menu offers switching to the participant or manager role, driven by stored preferences. A
 * confirmed switch saves the new role id and restarts the task on that role's home activity.
 * requestStoragePermission records the view in mainLayout, which onRequestPermissionsResult later
 * uses to anchor its snackbars, so the result handler depends on a prior request made through that
 * method.
 */
package com.cytenex.calf.ui.facilitator.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.iid.FirebaseInstanceId;
import com.cytenex.calf.R;
import com.cytenex.calf.ui.common.activity.BaseActivity;
import com.cytenex.calf.ui.common.fragment.CalendarFragment;
import com.cytenex.calf.ui.common.fragment.ProfileFragment;
import com.cytenex.calf.ui.facilitator.fragment.FacilitatorAnnouncmentFragment;
import com.cytenex.calf.ui.facilitator.fragment.FacilitatorHomeFragment;
import com.cytenex.calf.ui.manager.activity.ManagerHomeActivity;
import com.cytenex.calf.ui.participant.activity.ParticipantHomeActivity;
import com.cytenex.calf.utilities.CalfToolBar;
import com.cytenex.calf.utilities.ConfirmationAlertCallback;
import com.cytenex.calf.utilities.FCMRegisterAsyn;
import com.cytenex.calf.utilities.Helper;
import com.cytenex.calf.utilities.PermissionUtil;
import com.cytenex.calf.utilities.http.CalfLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacilitatorActivity extends BaseActivity {

    /**
     * Anchor view for the permission snackbars; set only in requestStoragePermission and read in
     * onRequestPermissionsResult, so it stays null until a request has gone through that method.
     */
    private View mainLayout;

    /**
     * Sends the Firebase token and the stored calf_token through FCMRegisterAsyn, but only when
     * Firebase has a token and android_token is empty; an absent preference reads as empty, so
     * registration is attempted on each launch while that value stays empty.
     */
    private void addFireBaseToken() {
        SharedPreferences calfPref = this.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
        String androidToken = calfPref.getString("android_token", "");
        // getToken can return null before Firebase has issued a token; in that case nothing is
        // sent here and the next onCreate tries again.
        String fireBaseToken = FirebaseInstanceId.getInstance().getToken();
        String calfToken = calfPref.getString("calf_token", "");
        // Logs only whether each token exists, never its value.
        CalfLog.d("FCM Tokem : " + (fireBaseToken != null ? "received" : "null"));
        CalfLog.d("android_token Tokem : " + (androidToken.isEmpty() ? "empty" : "set"));
        if (fireBaseToken != null) {
            if (androidToken.isEmpty()) {
                // Runs on the thread pool executor so this task does not queue behind other
                // AsyncTasks on the default serial executor; arguments go in the order calf token,
                // then Firebase token.
                new FCMRegisterAsyn(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, calfToken, fireBaseToken);
            }
        }
    }

    /**
     * The prompt appears only when Helper reports storage access missing; the activity's parent
     * layout becomes the snackbar anchor.
     */
    private void checkPermission() {
        if (!Helper.checkExternalStoragePermission(this))
            requestStoragePermission(findViewById(R.id.lay_home_activity_parent));
    }

    /**
     * Both are requested in one call, so grantResults in onRequestPermissionsResult carries one
     * entry per permission, in this order.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Rather than opening the system dialog directly, shows an indefinite snackbar whose OK action
     * starts the request; if both permissions are already granted nothing is shown and only
     * mainLayout is updated.
     */
    private void requestStoragePermission(View view) {
        mainLayout = view;
        // Permission has not been granted and must be requested.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Provide an additional rationale to the user if the permission was not granted
            // and the user would benefit from additional context for the use of the permission.
            final Snackbar snackbar = Snackbar.make(view, getString(R.string.storage_permission_needed), Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction(getString(R.string.ok), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Request code 0 is not checked in onRequestPermissionsResult, which treats
                    // every result as the storage result.
                    ActivityCompat.requestPermissions(FacilitatorActivity.this, PERMISSIONS_STORAGE, 0);
                }
            });
            // Branded apps color the snackbar with the dark brand color parsed from a string;
            // Color.parseColor throws IllegalArgumentException if that string is not a valid
            // color.
            if (Helper.isAppBranding(this)) {
                int color_code = Color.parseColor(Helper.getBrandColorCodeDark(this));
                snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.white));
                View sbView = snackbar.getView();
                sbView.setBackgroundColor(color_code);
            } else {
                snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.white));
                View sbView = snackbar.getView();
                sbView.setBackgroundColor(ContextCompat.getColor(this, R.color.colorAccent));
            }
            snackbar.show();
        }
    }

    /**
     * Maps a tab label to an index, replaces the fragment in facilitator_container with a new
     * instance and marks only the matching icon and label as selected. An unknown label leaves tab
     * at -1, so no case runs and the screen is unchanged. Every call builds a fresh fragment, so
     * tapping the active tab again recreates its content.
     */
    private void switchTabs(String tabIndex) {

        ImageView tab_home = (ImageView) findViewById(R.id.img_tab_home);
        ImageView tab_calendar = (ImageView) findViewById(R.id.img_tab_event);
        ImageView tab_announcement = (ImageView) findViewById(R.id.img_tab_announcement);
        ImageView tab_course_lib = (ImageView) findViewById(R.id.img_tab_course_library);
        TextView tab_home_name = (TextView) findViewById(R.id.txt_tab_home);
        TextView tab_calendar_name = (TextView) findViewById(R.id.txt_tab_event);
        TextView tab_announcement_name = (TextView) findViewById(R.id.txt_tab_announcement);
        TextView tab_course_lib_name = (TextView) findViewById(R.id.txt_tab_course_library);

        // -1 is the fallback for any label other than the four handled below.
        int tab = -1;
        switch (tabIndex) {
            case "Home":
                tab = 0;
                break;
            case "Calendar":
                tab = 1;
                break;
            case "Announcement":
                tab = 2;
                break;
            case "Profile":
                tab = 3;
                break;
        }
        FragmentTransaction transaction;
        switch (tab) {
            case 0:
                Fragment homeFragment = new FacilitatorHomeFragment();
                transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.facilitator_container, homeFragment);
                // commitAllowingStateLoss lets the swap go through even after the activity has
                // saved its state, at the cost of the change possibly not being restored; the
                // announcement and profile cases use commit, which throws in that situation.
                transaction.commitAllowingStateLoss();

                tab_home.setSelected(true);
                tab_calendar.setSelected(false);
                tab_announcement.setSelected(false);
                tab_course_lib.setSelected(false);

                tab_home_name.setSelected(true);
                tab_calendar_name.setSelected(false);
                tab_announcement_name.setSelected(false);
                tab_course_lib_name.setSelected(false);

                break;
            case 1:
                Fragment calendarFragment = new CalendarFragment();
                Bundle args = new Bundle();
                // CalendarFragment receives the role through the LoginType argument, here the
                // Facilitator enum name.
                args.putString("LoginType", Helper.LoginType.Facilitator.name());
                calendarFragment.setArguments(args);
                transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.facilitator_container, calendarFragment);
                transaction.commitAllowingStateLoss();

                tab_home.setSelected(false);
                tab_calendar.setSelected(true);
                tab_announcement.setSelected(false);
                tab_course_lib.setSelected(false);

                tab_home_name.setSelected(false);
                tab_calendar_name.setSelected(true);
                tab_announcement_name.setSelected(false);
                tab_course_lib_name.setSelected(false);

                break;
            case 2:
                Fragment announcementFragment = new FacilitatorAnnouncmentFragment();
                transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.facilitator_container, announcementFragment);
                transaction.commit();

                tab_home.setSelected(false);
                tab_calendar.setSelected(false);
                tab_announcement.setSelected(true);
                tab_course_lib.setSelected(false);

                tab_home_name.setSelected(false);
                tab_calendar_name.setSelected(false);
                tab_announcement_name.setSelected(true);
                tab_course_lib_name.setSelected(false);
                break;
            case 3:
                // The "Profile" label loads ProfileFragment and highlights the course library icon
                // and label, which hold this fourth slot.
                Fragment courseLibraryFragment = new ProfileFragment();
                transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.facilitator_container, courseLibraryFragment);
                transaction.commit();

                tab_home.setSelected(false);
                tab_calendar.setSelected(false);
                tab_announcement.setSelected(false);
                tab_course_lib.setSelected(true);

                tab_home_name.setSelected(false);
                tab_calendar_name.setSelected(false);
                tab_announcement_name.setSelected(false);
                tab_course_lib_name.setSelected(true);
                break;
        }

    }


    /**
     * Wires the four tab containers; each listener selects itself, clears the other three
     * containers, hides the keyboard and hands off to switchTabs, which separately updates the
     * icon and label selection. The views are final locals so the anonymous listeners can capture
     * them.
     */
    private void tabSelection() {
        final LinearLayout home = (LinearLayout) findViewById(R.id.tab_home);
        final LinearLayout calendar = (LinearLayout) findViewById(R.id.tab_event);
        final LinearLayout announcement = (LinearLayout) findViewById(R.id.tab_announcement);
        final LinearLayout profile = (LinearLayout) findViewById(R.id.tab_course_library);


        home.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Container selection here and icon selection in switchTabs are kept in step by
                // hand; changing one without the other lets the bar highlight two different tabs.
                v.setSelected(true);
                calendar.setSelected(false);
                announcement.setSelected(false);
                profile.setSelected(false);
                // Closes any keyboard left open before the current fragment is replaced.
                Helper.hideSoftKeyboard(FacilitatorActivity.this, v);
                switchTabs("Home");

            }
        });

        calendar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.setSelected(true);
                home.setSelected(false);
                announcement.setSelected(false);
                profile.setSelected(false);
                Helper.hideSoftKeyboard(FacilitatorActivity.this, v);
                switchTabs("Calendar");

            }
        });

        announcement.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.setSelected(true);
                calendar.setSelected(false);
                home.setSelected(false);
                profile.setSelected(false);
                Helper.hideSoftKeyboard(FacilitatorActivity.this, v);
                switchTabs("Announcement");

            }
        });

        profile.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.setSelected(true);
                calendar.setSelected(false);
                announcement.setSelected(false);
                home.setSelected(false);
                Helper.hideSoftKeyboard(FacilitatorActivity.this, v);
                switchTabs("Profile");

            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme();

        setContentView(R.layout.activity_facilitator);
        Toast.makeText(this, getString(R.string.you_logged_in_as_facilitator), Toast.LENGTH_LONG).show();
        CalfToolBar toolbar = (CalfToolBar) findViewById(com.cytenex.licious_academy.R.id.toolbar);

        // Only branded apps recolor the bottom tab bar, using the regular brand color, while the
        // snackbars use the dark variant.
        if (Helper.isAppBranding(this)) {
            View bottomLayout = findViewById(R.id.bottomLayout);
            bottomLayout.setBackgroundColor(Color.parseColor(Helper.getBrandColorCode(this)));
        }

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }


        // Listeners are attached first; the initial state is then set directly rather than by a
        // click, so Home's container, icon and label are selected and its fragment loaded.
        tabSelection();

        findViewById(R.id.tab_home).setSelected(true);
        findViewById(R.id.tab_event).setSelected(false);
        findViewById(R.id.tab_announcement).setSelected(false);
        findViewById(R.id.tab_course_library).setSelected(false);
        switchTabs("Home");
        // The permission prompt and token registration follow the first fragment transaction, so
        // the Home content is already requested when the snackbar appears.
        checkPermission();
        addFireBaseToken();

    }

    /**
     * The switch entry is shown only when SwitchRoleEnabled is true; inside it, each sub-entry
     * becomes visible when the SwitchRoles JSON array holds an object with role_id 4 (participant)
     * or 5 (manager). Visibility is only ever turned on here, so entries otherwise keep the state
     * given by menu_home.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_home, menu);

        MenuItem menuItem = menu.findItem(R.id.action_switch);

        // For example, SwitchRoles of [{"role_id":4}] shows only the participant entry; an object
        // with role_id missing or non-numeric yields optInt's 0 and matches neither.
        boolean switchRoleAllowed = Helper.getBooleanFromPreference(this, "SwitchRoleEnabled");
        String newSwitchRole = Helper.getStringFromPreference(this, "SwitchRoles");

        // getSubMenu is dereferenced directly, so action_switch must carry a submenu in menu_home;
        // these lookups run even when switching is disabled.
        MenuItem switchParticipant = menuItem.getSubMenu().findItem(R.id.action_switch_participant);
        MenuItem switchManager = menuItem.getSubMenu().findItem(R.id.action_switch_manager);
        if (switchRoleAllowed) {

            menuItem.setVisible(true);

            if (!newSwitchRole.isEmpty()) {
                try {
                    JSONArray jsonArray = new JSONArray(newSwitchRole);

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        // Participant
                        if (jsonObject.optInt("role_id") == 4) {
                            switchParticipant.setVisible(true);
                        }

                        // Manager
                        if (jsonObject.optInt("role_id") == 5) {
                            switchManager.setVisible(true);
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON only prints the stack trace; entries made visible before the
                    // failing element stay visible and the rest keep their inflated state.
                    e.printStackTrace();
                }
            }
        }
        return super.onCreateOptionsMenu(menu);

    }

    /**
     * Each switch entry picks its message and callback, then both share one confirmation dialog
     * call; any other item goes straight to the superclass. The role changes only inside the
     * callback's positive button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        String message;
        ConfirmationAlertCallback confirmationAlertCallback;

        switch (item.getItemId()) {
            case R.id.action_switch_manager:
                message = getString(R.string.switch_role_confirmation_manager);
                confirmationAlertCallback = new ConfirmationAlertCallback() {
                    @Override
                    public void onPositiveButtonClick() {
                        SharedPreferences calfPref = getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = calfPref.edit();
                        // CurrentRoleId 5 matches the manager role_id that made this entry visible
                        // in onCreateOptionsMenu.
                        editor.putInt("CurrentRoleId", 5);   // Manager
                        editor.apply();
                        Intent intent = new Intent(FacilitatorActivity.this, ManagerHomeActivity.class);
                        // NEW_TASK together with CLEAR_TASK finishes this activity and the rest of
                        // its task, so Back from the new home does not return here.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }

                    @Override
                    public void onNegativeButtonClick() {

                    }

                    @Override
                    public void onNeutralButtonClick() {

                    }
                };
                break;

            case R.id.action_switch_participant:
                message = getString(R.string.switch_role_confirmation_participant);
                confirmationAlertCallback = new ConfirmationAlertCallback() {
                    @Override
                    public void onPositiveButtonClick() {
                        SharedPreferences calfPref = getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = calfPref.edit();
                        editor.putInt("CurrentRoleId", 4);   // Participant
                        // apply writes to disk in the background, but the in-memory preference
                        // already holds 4 when the participant activity starts.
                        editor.apply();


                        Intent intent = new Intent(FacilitatorActivity.this, ParticipantHomeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);

                    }

                    @Override
                    public void onNegativeButtonClick() {

                    }

                    @Override
                    public void onNeutralButtonClick() {

                    }
                };
                break;

            default:
                return super.onOptionsItemSelected(item);
        }

        Helper.showConfirmationAlertTwoButton(this, message, confirmationAlertCallback);
        // Reached only for the two switch entries, after the confirmation dialog has been
        // requested.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Treats any result as the storage request. On success it shows a short confirmation and, for
     * branded apps with a non-empty logo value, starts downloading the client logo on the thread
     * pool. On denial it either offers the OK snackbar again or shows a short message asking the
     * user to enable storage permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Snackbar snackbar;

        // Only grantResults is passed, so the decision does not depend on which permissions or
        // request code came back.
        if (PermissionUtil.verifyPermissions(grantResults)) {
            snackbar = Snackbar.make(mainLayout, getString(R.string.permission_granted), Snackbar.LENGTH_SHORT);
            View sbView;
            if (Helper.isAppBranding(this)) {
                int color_code = Color.parseColor(Helper.getBrandColorCodeDark(this));
                sbView = snackbar.getView();
                sbView.setBackgroundColor(color_code);
            } else {
                sbView = snackbar.getView();
                sbView.setBackgroundColor(ContextCompat.getColor(this, R.color.colorAccent));
            }
            snackbar.show();
            if (Helper.isAppBranding(this)) {
                String clientLogo = Helper.getBrandLogo(this);
                if (clientLogo != null && !clientLogo.isEmpty()) {
                    CalfLog.d("Clinet Log inside fac: " + clientLogo + "Test");
                    new Helper.DownloadClientLogo(clientLogo).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }

        } else {
            // Set true only when the system would show a rationale for both permissions, which
            // happens after a denial that left further prompts allowed; below API 23 it stays
            // false.
            boolean permissionGranted = false;
            // Android Level is equal (23) Marshmallow (6.0) or Higher
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(FacilitatorActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) && ActivityCompat.shouldShowRequestPermissionRationale(FacilitatorActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                    permissionGranted = true;
            }


            if (!permissionGranted) {
                // Reached below API 23, or when a rationale is not available for either
                // permission, so instead of asking again only a short message is shown.
                final Snackbar approvePermission = Snackbar.make(mainLayout, getString(R.string.enable_storage_permission), Snackbar.LENGTH_SHORT);
                View sbView;
                if (Helper.isAppBranding(this)) {
                    int color_code = Color.parseColor(Helper.getBrandColorCodeDark(this));
                    sbView = approvePermission.getView();
                    sbView.setBackgroundColor(color_code);
                } else {
                    sbView = approvePermission.getView();
                    sbView.setBackgroundColor(ContextCompat.getColor(this, R.color.colorAccent));
                }
                approvePermission.show();
            } else {
                // Shows the indefinite OK snackbar again, starting another request cycle with the
                // same mainLayout anchor.
                requestStoragePermission(mainLayout);
            }
        }


    }
}
