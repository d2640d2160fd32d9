/*
 * Hosts the participant's home screen. A bottom navigation bar swaps the dashboard, courses,
 * calendar, course library and profile fragments into container_body. A toolbar badge shows the
 * announcement count kept in the CALFSharedPreference store. onCreate wires the toolbar, branding
 * and bottom bar, restores the selected tab, then starts the storage-permission prompt and
 * Firebase token registration; the mainLayout field set by the permission request is read again
 * when the permission result arrives. A flexible in-app update is requested at creation, and one
 * shared install listener turns a finished download into a restart snackbar until the install
 * completes.
 */
package com.cytenex.calf.ui.participant.activity

import android.Manifest
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.firebase.iid.FirebaseInstanceId
import com.cytenex.calf.R
import com.cytenex.calf.ui.common.activity.BaseActivity
import com.cytenex.calf.ui.common.fragment.CalendarFragment
import com.cytenex.calf.ui.common.fragment.ProfileFragment
import com.cytenex.calf.ui.facilitator.activity.AnnouncementActivity
import com.cytenex.calf.ui.facilitator.activity.FacilitatorActivity
import com.cytenex.calf.ui.manager.activity.ManagerHomeActivity
import com.cytenex.calf.ui.participant.fragment.CalfCourseTabFragment
import com.cytenex.calf.ui.participant.fragment.CourseLibraryFragment
import com.cytenex.calf.ui.participant.fragment.ParticipantDashBoardFragment
import com.cytenex.calf.utilities.CalfApplication
import com.cytenex.calf.utilities.CalfTextView
import com.cytenex.calf.utilities.CalfToolBar
import com.cytenex.calf.utilities.ConfirmationAlertCallback
import com.cytenex.calf.utilities.FCMRegisterAsyn
import com.cytenex.calf.utilities.Helper
import com.cytenex.calf.utilities.Helper.DownloadClientLogo
import com.cytenex.calf.utilities.Helper.checkExternalStoragePermission
import com.cytenex.calf.utilities.Helper.getBooleanFromPreference
import com.cytenex.calf.utilities.Helper.getBrandColorCode
import com.cytenex.calf.utilities.Helper.getBrandColorCodeDark
import com.cytenex.calf.utilities.Helper.getBrandLogo
import com.cytenex.calf.utilities.Helper.getStringFromPreference
import com.cytenex.calf.utilities.Helper.isAppBranding
import com.cytenex.calf.utilities.Helper.showConfirmationAlertTwoButton
import com.cytenex.calf.utilities.PermissionUtil.verifyPermissions
import com.cytenex.calf.utilities.http.CalfLog
import com.cytenex.calf.utilities.AppCompatActivityExtKt.replaceOrShowFragmentInActivity

import org.json.JSONArray

class ParticipantHomeActivity : BaseActivity() {
    /**
     * Set by the first back press and cleared 2000 ms later by a posted callback; a second press
     * while it is true lets the activity close.
     */
    private var doubleBackToExitPressedOnce = false
    /**
     * Holds the last courses fragment created by navigateToCourses, so onActivityResult can
     * forward refresh results for request code 2 to it; stays null until the courses tab has been
     * opened.
     */
    private var calfCourseTabFragment: CalfCourseTabFragment? = null
    /**
     * Root view given to requestStoragePermission; onRequestPermissionsResult anchors its
     * snackbars to it with !!, so a permission result must follow a call to
     * requestStoragePermission.
     */
    private var mainLayout: View? = null
    /**
     * Badge view inside the toolbar, found in onCreate before the first updateAnnouncementCount
     * call; every method that calls updateAnnouncementCount depends on that order.
     */
    private var tvAnnouncementCount: TextView? = null

    /**
     * Filter handed by navigateTo to the next courses fragment; navigateToCourses passes it on
     * once and then resets it to empty, so later plain tab taps open the courses tab unfiltered.
     */
    private var filterType = ""

    companion object {
        /**
         * Request code passed with the flexible update flow and matched in onActivityResult to
         * report a cancelled or failed update.
         */
        private const val APP_UPDATE_REQUEST_CODE = 2021

        /**
         * Both storage permissions, requested together in one call with request code 0.
         */
        private val PERMISSIONS_STORAGE = arrayOf<String?>(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }

    /**
     * Registers the device's Firebase instance token with FCMRegisterAsyn, together with the
     * stored calf_token, but only when no android_token is stored yet; only a success listener is
     * attached, so a failed token lookup does nothing.
     */
    private fun addFireBaseToken() {
        val preferences = getSharedPreferences("CALFSharedPreference", MODE_PRIVATE)
        val firebaseInstanceId = FirebaseInstanceId.getInstance()
        firebaseInstanceId.instanceId
            .addOnSuccessListener { instanceIdResult ->
                val userFireBaseToken: String = instanceIdResult.token

                // To get value of FirebaseToken
                val fb_token =
                    preferences.getString("android_token", "")
                // To get value of UserToken
                val token = preferences.getString("calf_token", "")

                // An empty stored android_token, which is also the default when the key is
                // missing, triggers registration; any non-empty value skips it.
                if (fb_token!!.isEmpty()) {
                    FCMRegisterAsyn(this@ParticipantHomeActivity).executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR,
                        token, userFireBaseToken
                    )
                }
            }
    }

    /**
     * Created lazily, so the manager is built the first time checkForUpdate, onResume or onDestroy
     * touches it.
     */
    private val appUpdateManager by lazy { AppUpdateManagerFactory.create(this) }

    /**
     * Shared by checkForUpdate and onResume; it keeps receiving states until the INSTALLED state
     * removes it, and onDestroy removes it as well.
     */
    private val appUpdatedListener = object : InstallStateUpdatedListener {
        override fun onStateUpdate(state: InstallState) {
            when {
                // A completed download is not applied until the user taps RESTART on the snackbar.
                state.installStatus() == InstallStatus.DOWNLOADED -> {
                    //CALL THIS METHOD TO START UPDATE
                    popupSnackbarForCompleteUpdate()
                }
                state.installStatus() == InstallStatus.INSTALLED -> {
                    appUpdateManager.unregisterListener(this)
                }
                else -> CalfLog.d(
                    "InstallStateUpdatedListener: state: %s",
                    state.installStatus().toString()
                )
            }
        }
    }

    /**
     * Asks the update service whether a newer build exists. When one is available and the FLEXIBLE
     * type is allowed, it starts the flexible flow so the user can keep using the app while it
     * downloads.
     */
    private fun checkForUpdate() {
        try {
            appUpdateManager.appUpdateInfo.addOnSuccessListener { appUpdateInfo ->
                if (appUpdateInfo?.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
                ) {
                    //we are making manual to optional not mandatory or forceful
                    try {
                        // The listener is registered before the flow starts so that the DOWNLOADED
                        // state reached during the flow is not missed.
                        appUpdateManager.registerListener(appUpdatedListener)
                        appUpdateManager.startUpdateFlowForResult(
                            appUpdateInfo,
                            AppUpdateType.FLEXIBLE,
                            this,
                            APP_UPDATE_REQUEST_CODE
                        )
                    } catch (e: IntentSender.SendIntentException) {
                        e.printStackTrace()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shows the storage permission snackbar only when Helper reports the permission as missing;
     * the parent layout becomes the snackbar anchor stored in mainLayout.
     */
    private fun checkPermission() {
        if (!checkExternalStoragePermission(this)) {
            requestStoragePermission(findViewById(R.id.lay_home_activity_parent))
        }
    }

    /**
     * Every known tab id navigates and returns true, so the bar marks the item as selected; an
     * unknown id returns false and leaves the selection unchanged.
     */
    private val mOnNavigationItemSelectedListener =
        BottomNavigationView.OnNavigationItemSelectedListener { item: MenuItem ->
            when (item.itemId) {
                R.id.navigation_home -> {
                    navigateToHome()
                    return@OnNavigationItemSelectedListener true
                }
                R.id.navigation_courses -> {
                    navigateToCourses()
                    return@OnNavigationItemSelectedListener true
                }
                R.id.navigation_calendar -> {
                    navigateToCalendar()
                    return@OnNavigationItemSelectedListener true
                }
                R.id.navigation_course_library -> {
                    navigateToCourseLibrary()
                    return@OnNavigationItemSelectedListener true
                }
                R.id.navigation_profile -> {
                    navigateToProfile()
                    return@OnNavigationItemSelectedListener true
                }
                else -> return@OnNavigationItemSelectedListener false
            }
        }

    /**
     * Builds a new CalendarFragment with LoginType set to Participant in its arguments and shows
     * it under the tag CalendarFragment.
     */
    private fun navigateToCalendar() {
        setMarginToClientLogo(false)
        updateAnnouncementCount()
        val calendarFragment = CalendarFragment()
        val args = Bundle()
        args.putString("LoginType", Helper.LoginType.Participant.name)
        calendarFragment.arguments = args
        replaceOrShowFragmentInActivity(
            this,
            calendarFragment,
            R.id.container_body,
            "CalendarFragment"
        )
    }

    /**
     * Like the home, calendar and profile tabs, this resets the client logo margin before
     * replacing or showing its fragment by tag; like all tabs except profile, it also refreshes
     * the badge.
     */
    private fun navigateToCourseLibrary() {
        setMarginToClientLogo(false)
        updateAnnouncementCount()
        replaceOrShowFragmentInActivity(
            this,
            CourseLibraryFragment(),
            R.id.container_body,
            "CourseLibraryFragment"
        )
    }

    /**
     * Creates a fresh courses fragment on every call and keeps it in calfCourseTabFragment for
     * onActivityResult; unlike the other tabs, it leaves the client logo margin as it is.
     */
    private fun navigateToCourses() {
        updateAnnouncementCount()
        calfCourseTabFragment = CalfCourseTabFragment()
        val args = Bundle()
        args.putString("FilterType", filterType)
        calfCourseTabFragment!!.arguments = args
        // Cleared right after being copied into the arguments, so the filter applies to this one
        // navigation only. For example, navigateTo("x") followed later by a tap on Courses gives
        // FilterType "x" first and "" after.
        filterType = ""
        replaceOrShowFragmentInActivity(
            this,
            calfCourseTabFragment!!,
            R.id.container_body,
            "CalfCourseTabFragment"
        )
    }

    private fun navigateToHome() {
        setMarginToClientLogo(false)
        updateAnnouncementCount()
        replaceOrShowFragmentInActivity(
            this,
            ParticipantDashBoardFragment(),
            R.id.container_body,
            "ParticipantDashBoardFragment"
        )
    }

    /**
     * Left empty, so a subscription navigation request from BaseActivity has no effect here.
     */
    override fun navigateToSubscription() {}
    /**
     * Unlike the other tabs, profile does not refresh the announcement badge.
     */
    private fun navigateToProfile() {
        setMarginToClientLogo(false)
        replaceOrShowFragmentInActivity(this,
            ProfileFragment(),
            R.id.container_body,
            "ProfileFragment"
        )
    }

    /**
     * Shown once the flexible download has finished. The indefinite snackbar stays until the user
     * taps RESTART, which calls completeUpdate to install the downloaded build and restart the
     * app.
     */
    private fun popupSnackbarForCompleteUpdate() {
        val snackbar: Snackbar =
            Snackbar.make(findViewById(R.id.lay_home_activity_parent), "An update has just been downloaded.", Snackbar.LENGTH_INDEFINITE)
        snackbar.setAction("RESTART") {
            appUpdateManager.completeUpdate()
        }
        snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.colorAccent))
        snackbar.show()
    }

    /**
     * Requests the Storage Access permission. If the permission has not been granted, a
     * SnackBar prompts the user to grant it.
     */
    private fun requestStoragePermission(mainLayout: View?) {
        // Stored before any check, so onRequestPermissionsResult can reuse the same anchor even
        // when this call shows nothing.
        this.mainLayout = mainLayout
        // Prompts when either permission is missing; the OK action requests both at once.
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
            ||
            ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // Show a SnackBar whose action requests the permissions.
            val snackbar = Snackbar.make(
                mainLayout!!,
                getString(R.string.storage_permission_needed),
                Snackbar.LENGTH_INDEFINITE
            )
                .setAction(
                    getString(R.string.ok)
                ) {
                    // Request the permission
                    ActivityCompat.requestPermissions(
                        this,
                        ParticipantHomeActivity.PERMISSIONS_STORAGE,
                        0
                    )
                }

            // With branding on, the snackbar takes the dark brand color from Helper, which must be
            // a string Color.parseColor accepts, such as "#1A2B3C", or parseColor throws
            // IllegalArgumentException.
            if (isAppBranding(this)) {
                val code = getBrandColorCodeDark(this)
                val color = Color.parseColor(code)

                snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.white))
                val sbView = snackbar.view
                sbView.setBackgroundColor(color)
            } else {
                snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.white))
                val sbView = snackbar.view
                sbView.setBackgroundColor(ContextCompat.getColor(this, R.color.colorAccent))
            }
            snackbar.show()
        }
    }

    /**
     * Passes the override configuration to the superclass only when the API level is below 21 or
     * above 25; on API 21 through 25 inclusive the override is dropped. For example, SDK 24
     * returns without applying it, while SDK 26 applies it.
     */
    override fun applyOverrideConfiguration(overrideConfiguration: Configuration) {
        val sdkVersion = Build.VERSION.SDK_INT

        if (21 > sdkVersion || 25 < sdkVersion) {
            super.applyOverrideConfiguration(overrideConfiguration)
            return
        }
    }

    /**
     * Opens the courses tab with a filter. It stores the filter and clicks the bottom bar's
     * courses item, so the selection listener calls navigateToCourses, which reads and clears
     * filterType.
     */
    fun navigateTo(filterType: String) {
        this.filterType = filterType
        findViewById<BottomNavigationView>(R.id.bottomNavigation)
            .findViewById<View>(R.id.navigation_courses).performClick()
    }

    /**
     * Routes results by request code. Code 2 forwards a refresh to the current courses fragment,
     * and 9 sends the BroadCastParticipantHomeRefresh local broadcast. Code 5, the announcement
     * screen launched from the toolbar, refreshes the badge, and a non-OK result for the update
     * request shows a failure toast. Codes 2 and 9 act only with RESULT_OK, non-null extras and
     * isRefresh true.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode == 2) {
            if (data != null && data.extras != null) {
                val isRefresh = data.getBooleanExtra("isRefresh", false)
                if (isRefresh) {
                    // Does nothing if the courses tab has not been opened since creation, because
                    // calfCourseTabFragment is still null.
                    calfCourseTabFragment?.onActivityResult(requestCode, resultCode, data)
                }
            }
        } else if (resultCode == RESULT_OK && requestCode == 9) {
            if (data != null && data.extras != null) {
                val isRefresh = data.getBooleanExtra("isRefresh", false)
                if (isRefresh) {
                    val intent = Intent("BroadCastParticipantHomeRefresh")
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
                }
            }
        } else if (resultCode == RESULT_OK && requestCode == 5) {
            updateAnnouncementCount()
        } else if (requestCode == ParticipantHomeActivity.APP_UPDATE_REQUEST_CODE && resultCode != RESULT_OK) {
            Toast.makeText(this, "App Update failed, please try again on the next app launch.", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Exits only on a second press within 2000 ms of the first; the first press shows a toast and
     * arms the flag.
     */
    override fun onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed()
            return
        }

        doubleBackToExitPressedOnce = true
        Toast.makeText(this, getString(R.string.please_click_back_to_exit), Toast.LENGTH_SHORT)
            .show()

        // Handler() binds to the looper of the calling main thread, so the reset runs on the UI
        // thread; once 2000 ms pass, the next press starts over with a toast.
        Handler().postDelayed({ doubleBackToExitPressedOnce = false }, 2000.toLong())

    }

    /**
     * Order matters here. The layout must be set before any findViewById, and the badge view must
     * be found before updateAnnouncementCount runs. The starting tab is shown only after the
     * toolbar and bottom bar are wired.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTheme()
        setContentView(R.layout.activity_participant_home)

        // Started early; its result arrives later through the success listener.
        checkForUpdate()

        val toolbar = findViewById<CalfToolBar>(com.cytenex.licious_academy.R.id.toolbar)

        val bottomNav = findViewById<View>(R.id.bottomNavigation)
        if (bottomNav != null) {
            bottomNav.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        }

        // The reselection listener is set but empty, so tapping the current tab again does not
        // rebuild its fragment.
        findViewById<BottomNavigationView>(R.id.bottomNavigation)
            .setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener)
        findViewById<BottomNavigationView>(R.id.bottomNavigation)
            .setOnNavigationItemReselectedListener { item: MenuItem? ->
                // Handle bottom navigation items' re-selection here if necessary
            }

        val isAppBranding = isAppBranding(this)
        // With branding on, the bottom bar takes the brand color, replacing the white set just
        // above. A non-empty logo URL swaps the toolbar title for the client logo loaded by the
        // application's Picasso instance; a null or empty URL keeps the title visible. If the
        // application is not a CalfApplication, the load is skipped but the logo view is still
        // made visible.
        if (isAppBranding) {
            findViewById<BottomNavigationView>(R.id.bottomNavigation)
                .setBackgroundColor(Color.parseColor(getBrandColorCode(this)))

            val logoUrl = getBrandLogo(this)
            if (logoUrl != null && logoUrl.length > 0) {
                val picasso = (application as? CalfApplication)?.picasso
                val requestCreator = picasso?.load(logoUrl)
                requestCreator?.into(findViewById<ImageView>(R.id.ivClientLogo))

                findViewById<ImageView>(R.id.ivClientLogo).visibility = View.VISIBLE
                val tvTitle = findViewById<CalfTextView?>(R.id.toolBarTitle)
                tvTitle?.visibility = View.GONE
            } else {
                val tvTitle = findViewById<CalfTextView?>(R.id.toolBarTitle)
                tvTitle?.visibility = View.VISIBLE
            }
        }

        setSupportActionBar(toolbar)

        // Both views are looked up inside the toolbar, so the toolbar layout must contain
        // rl_announcements and tv_announcement_badge.
        val announcementLayout = toolbar.findViewById<View>(R.id.rl_announcements)
        tvAnnouncementCount = toolbar.findViewById<TextView?>(R.id.tv_announcement_badge)

        val sharedPreferences = getSharedPreferences("CALFSharedPreference", MODE_PRIVATE)
        // Read once at creation; the click below reads the current value when tapped.
        val announcementCount = sharedPreferences.getInt("AnnouncementCount", 0)
        updateAnnouncementCount()

        // Reads the count at tap time, so AnnouncementActivity gets any value stored since
        // creation. Request code 5 brings the result back to onActivityResult, which refreshes the
        // badge.
        announcementLayout.setOnClickListener {
            val intent = Intent(this, AnnouncementActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra("announcement_count", sharedPreferences.getInt("AnnouncementCount", 0))
            startActivityForResult(intent, 5)
        }

        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false)
        }

        // A recreated activity reopens the tab saved in onSaveInstanceState, defaulting to home if
        // the key is absent; a fresh start uses the bottom bar's current selection. An id that
        // matches no branch shows no fragment.
        val currentNavigationId = if (savedInstanceState != null) {
            savedInstanceState.getInt("BottomNavigationId", R.id.navigation_home)
        } else {
            findViewById<BottomNavigationView?>(R.id.bottomNavigation)?.selectedItemId
        }
        when (currentNavigationId) {
            R.id.navigation_home -> {
                navigateToHome()
            }
            R.id.navigation_courses -> {
                navigateToCourses()
            }
            R.id.navigation_calendar -> {
                navigateToCalendar()
            }
            R.id.navigation_course_library -> {
                navigateToCourseLibrary()
            }
            R.id.navigation_profile -> {
                navigateToProfile()
            }
        }

        // Run after the first fragment is shown; both the storage prompt and the Firebase
        // registration complete asynchronously.
        checkPermission()
        addFireBaseToken()
    }

    /**
     * Builds the action bar menu. The real business impact item is forced visible, and the role
     * switch item appears only when SwitchRoleEnabled is true, with each sub-item shown only if
     * SwitchRoles lists its role.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_home, menu)
        menu!!.findItem(R.id.action_real_business_impact).isVisible = true

        val switchItem = menu!!.findItem(R.id.action_switch)
        val isSwitchRoleEnabled = getBooleanFromPreference(this, "SwitchRoleEnabled")
        val switchRoles = getStringFromPreference(this, "SwitchRoles")
        val facilitatorRole = switchItem.subMenu.findItem(R.id.action_switch_facilitator)
        val managerRole = switchItem.subMenu.findItem(R.id.action_switch_manager)

        if (isSwitchRoleEnabled) {
            switchItem.isVisible = true
            if (switchRoles.isNotEmpty()) {
                // SwitchRoles must be JSON array text, or JSONArray throws. optInt yields 0 for a
                // missing role_id, which matches neither role. For example,
                // [{"role_id":2},{"role_id":7}] shows only the facilitator item; unmatched items
                // keep the visibility set in the menu resource.
                val jsonArray = JSONArray(switchRoles)
                for (i in 0 until jsonArray.length()) {
                    val jsonObject = jsonArray.getJSONObject(i)
                    if (2 == jsonObject.optInt("role_id")) {
                        facilitatorRole.isVisible = true
                    }
                    if (5 == jsonObject.optInt("role_id")) {
                        managerRole.isVisible = true
                    }
                }
            }
        }

        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Real business impact opens directly, while the two switch items first ask for confirmation.
     * Every item, handled or not, still returns the superclass result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_real_business_impact -> {
                startActivity(Intent(this, RealBusinessImpactActivity::class.java))
            }
            R.id.action_switch_facilitator -> {
                val message = getString(R.string.switch_role_confirmation_facilitator)
                showConfirmationAlertTwoButton(this, message, object : ConfirmationAlertCallback {
                    override fun onPositiveButtonClick() {
                        val preferencesEditor = getSharedPreferences(
                            "CALFSharedPreference",
                            MODE_PRIVATE
                        ).edit()
                        // The new role id is saved before the facilitator screen starts; apply
                        // updates the in-memory preferences at once and writes to disk
                        // asynchronously.
                        preferencesEditor.putInt("CurrentRoleId", 2)
                        preferencesEditor.apply()

                        val intent = Intent(this@ParticipantHomeActivity, FacilitatorActivity::class.java)
                        // CLEAR_TASK with NEW_TASK starts the facilitator home as the root of a
                        // fresh task, removing this activity and everything beneath it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                    }

                    override fun onNegativeButtonClick() {}
                    override fun onNeutralButtonClick() {}
                })
            }
            R.id.action_switch_manager -> {
                val message = getString(R.string.switch_role_confirmation_manager)
                showConfirmationAlertTwoButton(this, message, object : ConfirmationAlertCallback {
                    override fun onPositiveButtonClick() {
                        val preferencesEditor = getSharedPreferences(
                            "CALFSharedPreference",
                            MODE_PRIVATE
                        ).edit()
                        // Same as the facilitator branch, with role id 5 and the manager home.
                        preferencesEditor.putInt("CurrentRoleId", 5)
                        preferencesEditor.apply()

                        val intent = Intent(this@ParticipantHomeActivity, ManagerHomeActivity::class.java)
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                    }

                    override fun onNegativeButtonClick() {}
                    override fun onNeutralButtonClick() {}
                })
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Handles the storage request's result without checking the request code, and relies on
     * mainLayout having been set by requestStoragePermission. When granted, it confirms with a
     * snackbar and, if branding supplies a non-empty logo URL, starts DownloadClientLogo on the
     * thread pool.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        var snackbar: Snackbar
        if (verifyPermissions(grantResults)) { // Storage permission has been granted
            snackbar = Snackbar.make(
                mainLayout!!,
                getString(R.string.permission_granted),
                Snackbar.LENGTH_SHORT
            )
            var sbView: View
            if (isAppBranding(this)) {
                val code = getBrandColorCodeDark(this)
                val color = Color.parseColor(code)
                sbView = snackbar.view
                sbView.setBackgroundColor(color)
            } else {
                sbView = snackbar.view
                sbView.setBackgroundColor(ContextCompat.getColor(this, R.color.colorAccent))
            }
            snackbar.show()

            val isAppBranding = isAppBranding(this)
            if (isAppBranding) {
                val logoUrl = getBrandLogo(this)
                if (logoUrl != null && logoUrl.length > 0) {
                    DownloadClientLogo(logoUrl).executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR, *arrayOfNulls<Void>(0)
                    )
                }
            }
        } else {
            // Storage permission request was denied.

            // Check whether a rationale should be shown for both storage permissions
            var shouldShowRequestPermissionRationale = false
            // Below API 23 the rationale stays false, so a denial goes straight to the
            // enable-permission message. From API 23 on, the explanation snackbar returns only
            // when both permissions report that a rationale should be shown. If either does not,
            // for example after the user chose not to be asked again, the enable message is shown
            // instead.
            if (Build.VERSION.SDK_INT >= 23) {
                shouldShowRequestPermissionRationale = (
                        ActivityCompat.shouldShowRequestPermissionRationale(
                            this,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                                && ActivityCompat.shouldShowRequestPermissionRationale(
                            this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ))
            }
            if (!shouldShowRequestPermissionRationale) {
                snackbar = Snackbar.make(
                    mainLayout!!,
                    getString(R.string.enable_storage_permission),
                    Snackbar.LENGTH_SHORT
                )
                if (isAppBranding(this)) {
                    val code = getBrandColorCodeDark(this)
                    val color = Color.parseColor(code)
                    snackbar.view.setBackgroundColor(color)
                } else {
                    snackbar.view.setBackgroundColor(
                        ContextCompat.getColor(
                            this,
                            R.color.colorAccent
                        )
                    )
                }
                snackbar.show()
            } else { // Display a SnackBar with an explanation and a button to trigger the request.
                // Re-shows the request snackbar, whose OK action asks for both permissions again.
                requestStoragePermission(mainLayout)
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Repeats the restart prompt if the download finished while the activity was in the
        // background. A FLEXIBLE download still in progress carries on by itself, so only its
        // listener is registered again.
        appUpdateManager.appUpdateInfo.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                popupSnackbarForCompleteUpdate()
            }

            if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                appUpdateManager.registerListener(appUpdatedListener)
            }
        }
    }

    /**
     * Removes the shared listener, so install state callbacks stop reaching this destroyed
     * activity.
     */
    override fun onDestroy() {
        appUpdateManager.unregisterListener(appUpdatedListener)
        super.onDestroy()
    }

    /**
     * Saves the selected bottom tab under BottomNavigationId, the key onCreate reads on
     * recreation; nothing is saved when the layout has no bottom bar.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        if (findViewById<BottomNavigationView>(R.id.bottomNavigation) != null) {
            val bottomNavigationView = findViewById<BottomNavigationView>(R.id.bottomNavigation)
            val menuId = bottomNavigationView?.selectedItemId
            outState.putInt("BottomNavigationId", menuId!!)
        }
        super.onSaveInstanceState(outState)
    }

    /**
     * Reads AnnouncementCount from CALFSharedPreference, defaulting to 0. A positive count such as
     * 3 shows the badge with the text "3", while zero or a negative count hides it.
     * tvAnnouncementCount must already have been set by onCreate.
     */
    private fun updateAnnouncementCount() {
        val sharedPreferences = getSharedPreferences("CALFSharedPreference", MODE_PRIVATE)
        val announcementCount = sharedPreferences.getInt("AnnouncementCount", 0)
        if (announcementCount > 0) {
            tvAnnouncementCount!!.text = "" + announcementCount
            tvAnnouncementCount!!.visibility = View.VISIBLE
        } else {
            tvAnnouncementCount!!.visibility = View.GONE
        }
    }

    /**
     * Public, so callers outside this class can shift the client logo; it acts only when branding
     * is on. Margins are given in dp and converted to pixels with the display density. At density
     * 2.0 the left margin is 96 × 2 = 192 px and top and bottom are 10 px; at density 1.5 they
     * become 144 px and 7 px, since toInt truncates 7.5.
     */
    fun setMarginToClientLogo(hasLeftMargin: Boolean) {
        val isAppBranding = isAppBranding(this)
        if (isAppBranding) {
            val layoutParams = Toolbar.LayoutParams(
                Toolbar.LayoutParams.WRAP_CONTENT,
                Toolbar.LayoutParams.WRAP_CONTENT
            )
            if (hasLeftMargin) {
                val left = (96 * this.resources.displayMetrics.density).toInt()
                val top = (5 * this.resources.displayMetrics.density).toInt()
                val bottom = (5 * this.resources.displayMetrics.density).toInt()
                layoutParams.setMargins(left, top, 0, bottom)
            } else {
                val top = (5 * this.resources.displayMetrics.density).toInt()
                val bottom = (5 * this.resources.displayMetrics.density).toInt()
                layoutParams.setMargins(0, top, 0, bottom)
            }

            // Replaces the logo's layout params entirely, so earlier margins are discarded;
            // nothing happens if the layout has no ivClientLogo.
            val ivClientLogo = findViewById<ImageView?>(R.id.ivClientLogo)
            ivClientLogo?.layoutParams = layoutParams
        }
    }
}
