/*
 * Runs the manager's home screen, where a bottom navigation bar swaps fragments into the
 * container_body slot, starting with the dashboard. On creation it asks for storage access through
 * a snackbar, registers the Firebase instance token when none is stored, shows the stored
 * announcement count, and applies the brand colour and logo when branding is on. The options menu
 * switches to the facilitator or participant role by saving CurrentRoleId and starting that role's
 * screen in a fresh task. A lazily built Play Core AppUpdateManager is shared by the resume check,
 * the install listener and the restart snackbar, so a downloaded flexible update ends in a restart
 * prompt.
 */
package com.cytenex.calf.ui.manager.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.cytenex.calf.R;
import com.cytenex.calf.ui.common.activity.BaseActivity;
import com.cytenex.calf.ui.common.fragment.CalendarFragment;
import com.cytenex.calf.ui.common.fragment.ProfileFragment;
import com.cytenex.calf.ui.facilitator.activity.FacilitatorActivity;
import com.cytenex.calf.ui.manager.fragment.ManagerCourseListFragment;
import com.cytenex.calf.ui.manager.fragment.ManagerDashboardFragment;
import com.cytenex.calf.ui.manager.fragment.ManagerParticipantListFragment;
import com.cytenex.calf.ui.participant.activity.ParticipantHomeActivity;
import com.cytenex.calf.utilities.CalfApplication;
import com.cytenex.calf.utilities.CalfTextView;
import com.cytenex.calf.utilities.CalfToolBar;
import com.cytenex.calf.utilities.ConfirmationAlertCallback;
import com.cytenex.calf.utilities.FCMRegisterAsyn;
import com.cytenex.calf.utilities.Helper;
import com.cytenex.calf.utilities.PermissionUtil;
import com.cytenex.calf.utilities.http.CalfLog;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ManagerHomeActivity extends BaseActivity {
    /**
     * Passed to startUpdateFlowForResult, so the result of the Play update dialog comes back to
     * onActivityResult under this number.
     */
    private static final int APP_UPDATE_REQUEST_CODE = 2021;
    /**
     * The factory runs on the first getValue, after the activity exists, and only once. Every
     * update call goes through getAppUpdateManager, so they all share one manager and one listener
     * registration.
     */
    private final Lazy<AppUpdateManager> appUpdateManagerLazy = LazyKt.lazy(() -> AppUpdateManagerFactory.create(this));
    /**
     * Follows a flexible update. DOWNLOADED shows the restart prompt, INSTALLED removes this
     * listener, and any other state is only logged. onDestroy also unregisters it, so it stops
     * calling into a finished activity.
     */
    private final InstallStateUpdatedListener appUpdatedListener = new InstallStateUpdatedListener() {
        @Override
        public void onStateUpdate(InstallState installState) {
            if (installState.installStatus() == InstallStatus.DOWNLOADED) {
                popupSnackbarForCompleteUpdate();
            } else if (installState.installStatus() == InstallStatus.INSTALLED) {
                getAppUpdateManager().unregisterListener(this);
            } else {
                CalfLog.d("InstallStateUpdatedListener: state: %s", String.valueOf(installState.installStatus()));
            }
        }
    };
    public static final Companion Companion = new Companion();

    /**
     * Both storage permissions are requested together from the snackbar action, and
     * onRequestPermissionsResult judges the whole grant array.
     */
    private static final String[] PERMISSIONS_STORAGE = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before the layout is inflated, because views inflated earlier would
        // not pick it up.
        setTheme();
        setContentView(R.layout.activity_manager_home);
        // The toolbar becomes the action bar, so the menu inflated in onCreateOptionsMenu appears
        // on it.
        setSupportActionBar((CalfToolBar) findViewById(R.id.toolbar));
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(false);
        }
        // These calls run on every creation. The permission snackbar appears only when storage
        // access is missing, and token registration happens only once a token is returned.
        checkPermission();
        addFireBaseToken();
        updateAnnouncementCount();
        // The white set here is replaced by the brand colour further down when branding is on,
        // because that block runs later.
        if ("licious".equals("licious")) {
            BottomNavigationView bottomNavigationView = (BottomNavigationView) findViewById(R.id.bottomNavigation);
            if (bottomNavigationView != null) {
                bottomNavigationView.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            }
        }
        ((BottomNavigationView) findViewById(R.id.bottomNavigation)).setOnNavigationItemSelectedListener(this.mOnNavigationItemSelectedListener);
        // Reselecting the current tab does nothing
        ((BottomNavigationView) findViewById(R.id.bottomNavigation)).setOnNavigationItemReselectedListener(item -> {
        });
        // With branding, the nav bar takes the brand colour. A null or empty logo URL keeps the
        // text title visible. Otherwise Picasso loads the logo into ivClientLogo and the title is
        // hidden.
        if (Helper.isAppBranding(this)) {
            BottomNavigationView brandedNavigationView = (BottomNavigationView) findViewById(R.id.bottomNavigation);
            // Color.parseColor accepts forms such as #RRGGBB. A malformed brand code throws
            // IllegalArgumentException here and stops onCreate.
            brandedNavigationView.setBackgroundColor(Color.parseColor(Helper.getBrandColorCode(this)));
            String clientLogo = Helper.getBrandLogo(this);
            if (clientLogo == null || clientLogo.length() <= 0) {
                CalfTextView calfTextView = (CalfTextView) findViewById(R.id.toolBarTitle);
                if (calfTextView != null) {
                    calfTextView.setVisibility(View.VISIBLE);
                }
            } else {
                Context applicationContext = getApplicationContext();
                // Picasso comes from the application object. If the application is not a
                // CalfApplication, or Picasso is null, no logo is loaded, but the image view is
                // still shown below.
                CalfApplication calfApplication = (CalfApplication) (!(applicationContext instanceof CalfApplication) ? null : applicationContext);
                if (calfApplication != null) {
                    Picasso picasso = calfApplication.getPicasso();
                    if (picasso != null) {
                        RequestCreator requestCreator = picasso.load(clientLogo);
                        if (requestCreator != null) {
                            requestCreator.into((ImageView) findViewById(R.id.ivClientLogo));
                        }
                    }
                }
                ImageView imageView = (ImageView) findViewById(R.id.ivClientLogo);
                imageView.setVisibility(View.VISIBLE);
                CalfTextView calfTextView2 = (CalfTextView) findViewById(R.id.toolBarTitle);
                if (calfTextView2 != null) {
                    calfTextView2.setVisibility(View.GONE);
                }
            }
        }
        // The dashboard is always placed, even when savedInstanceState is present. On recreation a
        // fresh dashboard replaces any fragment the system restored.
        ManagerDashboardFragment managerDashboardFragment = new ManagerDashboardFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container_body, managerDashboardFragment);
        transaction.commit();
    }

    /**
     * Reads the stored tokens, then fetches the Firebase instance id asynchronously. Registration
     * starts only when android_token is empty, and it passes calf_token and then the new Firebase
     * token to FCMRegisterAsyn.
     */
    private final void addFireBaseToken() {
        // Mode 0 is MODE_PRIVATE. The same preference file also holds CurrentRoleId and
        // AnnouncementCount, which other methods here read and write.
        SharedPreferences settings = getSharedPreferences("CALFSharedPreference", 0);
        FirebaseInstanceId instance = FirebaseInstanceId.getInstance();
        instance.getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
            @Override
            public void onSuccess(InstanceIdResult instanceIdResult) {
                String token = instanceIdResult.getToken();
                // A missing key yields the default, which counts as not yet registered and
                // triggers the task below.
                String androidToken = settings.getString("android_token", "");
                String calfToken = settings.getString("calf_token", "");
                if (androidToken == null) {
                    throw new NullPointerException();
                }
                if (androidToken.length() == 0) {
                    // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks, rather
                    // than waiting on the serial default executor.
                    new FCMRegisterAsyn(ManagerHomeActivity.this)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{calfToken, token});
                }
            }
        });
    }

    /**
     * The switch menu shows only when SwitchRoleEnabled is true. Its sub-items follow the role_id
     * entries in the SwitchRoles JSON array: 2 shows facilitator and 4 shows participant. For
     * example, [{"role_id":2},{"role_id":4}] shows both. optInt gives 0 for a missing role_id, so
     * such an entry shows nothing. Items not matched keep their inflated visibility.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            MenuInflater menuInflater = getMenuInflater();
            menuInflater.inflate(R.menu.menu_home, menu);
            MenuItem actionSwitchToFacilitator = menu.findItem(R.id.action_switch);
            Boolean isSwitchEnabled = Helper.getBooleanFromPreference(this, "SwitchRoleEnabled");
            String userRoles = Helper.getStringFromPreference(this, "SwitchRoles");
            MenuItem switchFaciliator = actionSwitchToFacilitator.getSubMenu().findItem(R.id.action_switch_facilitator);
            MenuItem switchParticipant = actionSwitchToFacilitator.getSubMenu().findItem(R.id.action_switch_participant);
            if (isSwitchEnabled.booleanValue()) {
                actionSwitchToFacilitator.setVisible(true);
                // An empty SwitchRoles string skips parsing, leaving the sub-items as inflated.
                // Malformed JSON, or an entry that is not an object, throws JSONException, which
                // rethrow sends on unchecked.
                if (userRoles.length() > 0) {
                    JSONArray userRolesJson = new JSONArray(userRoles);
                    int i = 0;
                    int length = userRolesJson.length();
                    while (i < length) {
                        JSONObject dataObj = userRolesJson.getJSONObject(i);
                        if (dataObj.optInt("role_id") == 2) {
                            switchFaciliator.setVisible(true);
                        }
                        if (dataObj.optInt("role_id") == 4) {
                            switchParticipant.setVisible(true);
                        }
                        i++;
                    }
                }
            }
            // Whatever super returns decides whether the menu is shown. The visibility changes
            // above are already applied to this menu.
            return super.onCreateOptionsMenu(menu);
        } catch (JSONException e) {
            throw rethrow(e);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both role items show a confirmation first, and only the positive button acts. Every
        // item, handled or not, falls through to super, whose result is returned.
        switch (item.getItemId()) {
            case R.id.action_switch_facilitator:
                Helper.showConfirmationAlertTwoButton(this, getString(R.string.switch_role_confirmation_facilitator), new ConfirmationAlertCallback() {
                    @Override
                    public void onNegativeButtonClick() {
                    }

                    @Override
                    public void onNeutralButtonClick() {
                    }

                    @Override
                    public void onPositiveButtonClick() {
                        // CurrentRoleId 2 matches the role_id that reveals this item. apply writes
                        // asynchronously, so the launch does not wait for disk. NEW_TASK with
                        // CLEAR_TASK removes this activity and its back stack, so Back cannot
                        // return to the manager screen.
                        SharedPreferences.Editor editor = getSharedPreferences("CALFSharedPreference", 0).edit();
                        editor.putInt("CurrentRoleId", 2);
                        editor.apply();
                        Intent intent = new Intent(ManagerHomeActivity.this, FacilitatorActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                });
                break;
            case R.id.action_switch_participant:
                Helper.showConfirmationAlertTwoButton(this, getString(R.string.switch_role_confirmation_participant), new ConfirmationAlertCallback() {
                    @Override
                    public void onNegativeButtonClick() {
                    }

                    @Override
                    public void onNeutralButtonClick() {
                    }

                    @Override
                    public void onPositiveButtonClick() {
                        // Same as the facilitator path, but it stores role 4 and opens the
                        // participant home, again clearing the task.
                        SharedPreferences.Editor editor = getSharedPreferences("CALFSharedPreference", 0).edit();
                        editor.putInt("CurrentRoleId", 4);
                        editor.apply();
                        Intent intent = new Intent(ManagerHomeActivity.this, ParticipantHomeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                });
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The first call creates the manager. Later calls return that same instance, so register and
     * unregister act on one object.
     */
    private final AppUpdateManager getAppUpdateManager() {
        return this.appUpdateManagerLazy.getValue();
    }

    /**
     * Reads AnnouncementCount from preferences. A positive count, such as 3, sets the badge text
     * to "3" and shows it. Zero or a negative count hides the badge. It runs on creation and on
     * every tab except profile, so it reflects the value stored at that moment.
     */
    private final void updateAnnouncementCount() {
        int count = getSharedPreferences("CALFSharedPreference", 0).getInt("AnnouncementCount", 0);
        if (count > 0) {
            TextView textView = (TextView) findViewById(R.id.tvAnnouncementCount);
            if (textView != null) {
                textView.setText(String.valueOf(count));
            }
            TextView textView2 = (TextView) findViewById(R.id.tvAnnouncementCount);
            if (textView2 != null) {
                textView2.setVisibility(View.VISIBLE);
                return;
            }
            return;
        }
        TextView textView3 = (TextView) findViewById(R.id.tvAnnouncementCount);
        if (textView3 != null) {
            textView3.setVisibility(View.GONE);
        }
    }

    /**
     * Acts only when branding is on. Margins are given in dp and multiplied by screen density.
     * With toShow true the left margin is 96 dp and top and bottom are 5 dp, so at density 2.0
     * that is 192, 10 and 10 pixels. False sets the left margin to 0. -2 is WRAP_CONTENT for both
     * sides. Within this class it is called only with false, from the profile tab.
     */
    public final void setMarginToClientLogo(boolean toShow) {
        if (Helper.isAppBranding(this)) {
            Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(-2, -2);
            if (toShow) {
                Resources resources = getResources();
                layoutParams.setMargins((int) (resources.getDisplayMetrics().density * ((float) 96)), (int) (5 * resources.getDisplayMetrics().density), 0, (int) (((float) 5) * resources.getDisplayMetrics().density));
                ImageView imageView = (ImageView) findViewById(R.id.ivClientLogo);
                if (imageView != null) {
                    imageView.setLayoutParams(layoutParams);
                    return;
                }
                return;
            }
            Resources resources2 = getResources();
            layoutParams.setMargins(0, (int) (5 * resources2.getDisplayMetrics().density), 0, (int) (((float) 5) * resources2.getDisplayMetrics().density));
            ImageView imageView2 = (ImageView) findViewById(R.id.ivClientLogo);
            if (imageView2 != null) {
                imageView2.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Each tab builds a new fragment and replaces container_body, so no tab keeps its earlier
     * state. Returning true marks the item selected. An unknown id returns false and leaves the
     * selection as it was. Reselecting a tab goes to the empty reselect listener instead.
     */
    private final BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.bottom_fade_in, R.anim.bottom_fade_out);
            switch (item.getItemId()) {
                case R.id.navigation_calendar: {
                    // The badge is refreshed on every tab change except profile, which resets the
                    // logo margin instead.
                    updateAnnouncementCount();
                    Fragment fragment = new CalendarFragment();
                    Bundle bundle = new Bundle();
                    // CalendarFragment is a common fragment. The LoginType argument, here the enum
                    // name "Manager", tells it which role opened it.
                    bundle.putString("LoginType", Helper.LoginType.Manager.name());
                    fragment.setArguments(bundle);
                    transaction.replace(R.id.container_body, fragment);
                    transaction.commit();
                    return true;
                }
                case R.id.navigation_courses: {
                    updateAnnouncementCount();
                    transaction.replace(R.id.container_body, new ManagerCourseListFragment());
                    transaction.commit();
                    return true;
                }
                case R.id.navigation_home: {
                    updateAnnouncementCount();
                    ManagerDashboardFragment fragment = new ManagerDashboardFragment();
                    transaction.setCustomAnimations(R.anim.bottom_fade_in, R.anim.bottom_fade_out);
                    transaction.replace(R.id.container_body, fragment);
                    // commitAllowingStateLoss lets the home tab switch even after state has been
                    // saved, but the change can be lost if the activity is restored. The other
                    // tabs use commit, which throws IllegalStateException once onSaveInstanceState
                    // has run.
                    transaction.commitAllowingStateLoss();
                    return true;
                }
                case R.id.navigation_participants: {
                    updateAnnouncementCount();
                    transaction.replace(R.id.container_body, new ManagerParticipantListFragment());
                    transaction.commit();
                    return true;
                }
                case R.id.navigation_profile: {
                    // Puts the client logo back to a zero left margin while the profile tab is
                    // shown.
                    setMarginToClientLogo(false);
                    transaction.replace(R.id.container_body, new ProfileFragment());
                    transaction.commit();
                    return true;
                }
                default:
                    return false;
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (PermissionUtil.verifyPermissions(grantResults)) {
            LinearLayout mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
            if (mainLayout == null) {
                throw new NullPointerException();
            }
            // -1 is Snackbar.LENGTH_SHORT.
            Snackbar snackbar = Snackbar.make(mainLayout, getString(R.string.permission_granted), -1);
            if (Helper.isAppBranding(this)) {
                int statusColor = Color.parseColor(Helper.getBrandColorCodeDark(this));
                View view = snackbar.getView();
                view.setBackgroundColor(statusColor);
            } else {
                View view2 = snackbar.getView();
                view2.setBackgroundColor(ContextCompat.getColor(this, R.color.colorAccent));
            }
            snackbar.show();
            if (Helper.isAppBranding(this)) {
                String clientLogo = Helper.getBrandLogo(this);
                if (!(clientLogo == null || clientLogo.length() == 0)) {
                    // DownloadClientLogo runs on the thread pool, so it can run alongside other
                    // tasks.
                    new Helper.DownloadClientLogo(clientLogo).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    return;
                }
                return;
            }
            return;
        }
        // Below API 23 there are no runtime permissions, so the condition is false. The rationale
        // is true for both permissions after a plain denial, and then the request snackbar is
        // shown again. After "don't ask again" it is false, and the hint snackbar below is shown
        // instead.
        if (Build.VERSION.SDK_INT >= 23 ? ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_EXTERNAL_STORAGE") && ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE") : false) {
            requestStoragePermission();
            return;
        }
        // Unlike the granted branch, there is no null check on mainLayout here. A missing layout
        // reaches Snackbar.make as null.
        Snackbar snackbar2 = Snackbar.make((LinearLayout) findViewById(R.id.mainLayout), getString(R.string.enable_storage_permission), -1);
        if (Helper.isAppBranding(this)) {
            int statusColor2 = Color.parseColor(Helper.getBrandColorCodeDark(this));
            View view3 = snackbar2.getView();
            view3.setBackgroundColor(statusColor2);
        } else {
            View view4 = snackbar2.getView();
            view4.setBackgroundColor(ContextCompat.getColor(this, R.color.colorAccent));
        }
        snackbar2.show();
    }

    /**
     * Asks only when the helper reports missing access. requestStoragePermission checks each
     * permission again before showing anything.
     */
    private final void checkPermission() {
        if (!Helper.checkExternalStoragePermission(this)) {
            requestStoragePermission();
        }
    }

    private final void requestStoragePermission() {
        // 0 is PERMISSION_GRANTED, so missing either permission shows the snackbar. -2 is
        // LENGTH_INDEFINITE, which keeps the snackbar up until it is dismissed or its OK action
        // runs. OK calls requestPermissions with code 0, and the answer arrives in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") != 0 || ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.mainLayout);
            if (linearLayout == null) {
                throw new NullPointerException();
            }
            Snackbar snackbar = Snackbar.make(linearLayout, getString(R.string.storage_permission_needed), -2);
            snackbar.setAction(getString(R.string.ok), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityCompat.requestPermissions(ManagerHomeActivity.this, PERMISSIONS_STORAGE, 0);
                }
            });
            if (Helper.isAppBranding(this)) {
                int statusColor = Color.parseColor(Helper.getBrandColorCodeDark(this));
                snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.white));
                View view = snackbar.getView();
                view.setBackgroundColor(statusColor);
            } else {
                snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.white));
                View view2 = snackbar.getView();
                view2.setBackgroundColor(ContextCompat.getColor(this, R.color.colorAccent));
            }
            snackbar.show();
        }
    }

    /**
     * Stays up indefinitely (-2) on lay_home_activity_parent. RESTART calls completeUpdate, which
     * installs the downloaded flexible update and restarts the app.
     */
    private final void popupSnackbarForCompleteUpdate() {
        Snackbar snackbar = Snackbar.make(findViewById(R.id.lay_home_activity_parent), "An update has just been downloaded.", -2);
        snackbar.setAction("RESTART", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getAppUpdateManager().completeUpdate();
            }
        });
        snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.colorAccent));
        snackbar.show();
    }

    /**
     * Each resume rechecks the update state. A download that finished while the app was in the
     * background still gets the restart prompt. A FLEXIBLE download still in progress carries on by
     * itself, so only its listener is registered again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getAppUpdateManager().getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                // The two checks are independent. One catches a download that finished while the
                // activity was away, and the other reattaches progress tracking to a download
                // still running.
                if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                    popupSnackbarForCompleteUpdate();
                }
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    getAppUpdateManager().registerListener(appUpdatedListener);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super stops the manager from holding a listener that calls back
        // into this activity after it is destroyed.
        getAppUpdateManager().unregisterListener(appUpdatedListener);
        super.onDestroy();
    }

    /**
     * Starts a flexible update only when Play reports one available and allows FLEXIBLE. The
     * listener is registered before the flow starts, so it sees DOWNLOADED when that arrives.
     */
    private final void checkForUpdate() {
        try {
            getAppUpdateManager().getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
                @Override
                public void onSuccess(AppUpdateInfo appUpdateInfo) {
                    if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                        try {
                            getAppUpdateManager().registerListener(appUpdatedListener);
                            // Shows the Play update dialog. A SendIntentException is only printed,
                            // so no update starts and the listener stays registered until
                            // onDestroy.
                            getAppUpdateManager().startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, ManagerHomeActivity.this, APP_UPDATE_REQUEST_CODE);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // At the call site T is inferred as RuntimeException, so the compiler asks for no throws
        // clause. The cast is erased, so the original exception is thrown unchanged. The return
        // type lets callers write throw rethrow(e), so the compiler sees that branch end.
        throw (T) thrown;
    }

    /**
     * Holds no members, and its private constructor leaves the static Companion field as its only
     * instance.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
