/*
 * Shared base for the app's activities. In onCreate it applies a stored language code, keeps the
 * fragment manager and creates a property-change channel, so that later assigning toolbarId sets
 * up a toolbar with a back arrow. It also reports pending article time statistics in the
 * background and builds a progress dialog that cannot be cancelled. Subclasses set
 * fragmentContainerId before pushing fragments, and set toolbarId only after onCreate, because the
 * observable delegate dereferences propertyChangeSupport with !!. onPause and onResume pause and
 * restart a time-spent timer owned by the application object.
 */
package com.cytenex.calf.ui.common.activity

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.cytenex.calf.R
import com.cytenex.calf.ui.common.fragment.BaseFragment
import com.cytenex.calf.ui.facilitator.activity.LoginActivity
import com.cytenex.calf.utilities.AppPreferenceFactory
import com.cytenex.calf.utilities.AppPreferences
import com.cytenex.calf.utilities.CalfApplication
import com.cytenex.calf.utilities.CalfToolBar
import com.cytenex.calf.utilities.ConfirmationAlertCallback
import com.cytenex.calf.utilities.Helper
import com.cytenex.calf.utilities.LocaleHelper
import com.cytenex.calf.utilities.PreferenceHelper
import com.cytenex.calf.utilities.http.CalfLog
import com.cytenex.calf.utilities.AppCompatActivityExtKt.showAlert
import java.beans.PropertyChangeEvent
import java.beans.PropertyChangeListener
import java.beans.PropertyChangeSupport
import java.util.HashMap
import java.util.Locale
import kotlin.properties.Delegates

open class BaseActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate. Until then it is null, and the safe calls in addFragment and
     * startFragment turn them into no-ops.
     */
    protected var fragmentManagerBase: FragmentManager? = null
    protected var propertyChangeSupport: PropertyChangeSupport? = null
    protected var toolbarBase: CalfToolBar? = null
    /**
     * -1 means no container is set. startFragment does nothing while the value stays -1.
     */
    protected var fragmentContainerId = -1
    // Changing the toolbar id notifies the listeners, which set up the toolbar
    protected var toolbarId by Delegates.observable(-1) { property, oldValue, newValue ->
        propertyChangeSupport!!.firePropertyChange(property.name, oldValue, newValue)
    }

    /**
     * Built once in onCreate and reused by showProgress and hideProgress.
     */
    private var progressDialog: Dialog? = null

    /**
     * Registration is silently skipped when called before onCreate has created
     * propertyChangeSupport.
     */
    private fun addPropertyChangeListener(propertyChangeListener: PropertyChangeListener) {
        if (propertyChangeSupport != null) {
            propertyChangeSupport!!.addPropertyChangeListener(propertyChangeListener)
        }
    }

    //Handle toolbar initialization i.e. back button
    private fun handleToolbarBack() {
        // Acts only when the launching intent carries BundleEnableBackButton=true and toolbarId is
        // set. The cast requires that view to be a CalfToolBar. The up arrow is shown without the
        // home icon.
        if (null != intent) {
            if (intent.getBooleanExtra("BundleEnableBackButton", false)) {
                if (toolbarId != -1) {
                    toolbarBase = findViewById<View>(toolbarId) as CalfToolBar
                    setSupportActionBar(toolbarBase)
                    supportActionBar!!.setDisplayHomeAsUpEnabled(true)
                    supportActionBar!!.setDisplayShowHomeEnabled(false)
                }
            }
        }
    }

    /**
     * Hides the fragment at the top of the back stack instead of replacing it, so that fragment
     * keeps its view. The entry is named with fragmentTag so a later hideLastFragment can find
     * this fragment by that name.
     */
    fun addFragment(fragment: BaseFragment, fragmentTag: String) {
        val supportFragmentManager = fragmentManagerBase
        val fragmentTransaction= supportFragmentManager?.beginTransaction()
        hideLastFragment(fragmentTransaction)
        fragmentTransaction?.add(fragmentContainerId, fragment,fragmentTag)
        fragmentTransaction?.addToBackStack(fragmentTag)
        fragmentTransaction?.commit()
    }



    /**
     * Replaces whatever is in the container. The back stack entry pushed here has no name, unlike
     * the entries addFragment pushes.
     */
    fun startFragment(fragment: BaseFragment, fragmentTag: String) {
        if (fragmentContainerId != -1) {
            val supportFragmentManager = fragmentManagerBase
            val fragmentTransaction= supportFragmentManager?.beginTransaction()
            fragmentTransaction?.replace(fragmentContainerId, fragment, fragmentTag)
            fragmentTransaction?.addToBackStack(null)
            fragmentTransaction?.commit()
        }
    }

    private fun hideLastFragment(fragmentTransaction: FragmentTransaction?) {
        // Index of the top back stack entry; with 3 entries it is 2, and with none it is -1, so
        // nothing is hidden. The entry's name is used as the fragment tag, which matches how
        // addFragment names its entries.
        val previousTag = supportFragmentManager.backStackEntryCount - 1
        if (previousTag >= 0) {
            val backEntry = supportFragmentManager.getBackStackEntryAt(previousTag)
            val fragmentTagName = backEntry.name
            val lastFragment = supportFragmentManager.findFragmentByTag(fragmentTagName)
            if (lastFragment != null && fragmentTransaction!=null) {
                fragmentTransaction.hide(lastFragment)
            }
        }
    }

    /**
     * Empty hooks that subclasses override to provide their own navigation.
     */
    open fun navigateToSubscriptionActivity() {

    }

    open fun navigateToSubscription() {

    }

    open fun navigateToPurchaseHistory() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Reads the saved language before any content is set up, so resources loaded afterwards
        // use it.
        val fetch = AppPreferenceFactory.getAppPreferenceInstance(this)
        val appLanguageCode = fetch.getStringPreference(AppPreferences.PreferenceKey.LanguageCode.name)

        CalfLog.d("Language Code BaseActivity: "+appLanguageCode)
        // A missing or empty code leaves the locale chosen in attachBaseContext in place.
        if(appLanguageCode!=null && appLanguageCode.isNotEmpty()) {
            setApplicationLanguage(appLanguageCode)
        }
        this.fragmentManagerBase = supportFragmentManager
        // Must exist before the listener is registered and before any toolbarId assignment, which
        // fires through it.
        propertyChangeSupport = PropertyChangeSupport(this)
        addPropertyChangeListener(object : PropertyChangeListener {
            override fun propertyChange(evt: PropertyChangeEvent?) {
                handleToolbarBack()
            }
        })

        // Pending article statistics kept in preferences by earlier screens.
        val articleId = Helper.getIntFromPreference(this, "ArticleId")
        val articleTimeSpent = Helper.getLongFromPreference(this, "ArticleTimeSpent")
        val articleDate= Helper.getStringFromPreference(this,"ArticleDate")

        // Sent only when both values are positive; for example, id 5 with time 0 skips the
        // request. The thread pool executor lets this task run in parallel with other AsyncTasks.
        if (articleId> 0 && articleTimeSpent > 0) {
            val articleStatisticsParam = HashMap<String, String>()
            articleStatisticsParam["current_time"] = articleTimeSpent.toString()
            articleStatisticsParam["attachment_id"] = articleId.toString()
            articleStatisticsParam["type"] = "Treasury"
            articleStatisticsParam["date_time"] = articleDate
            val articleStatistics = Helper.ArticleStatisticsAsync(this, articleStatisticsParam)
            articleStatistics.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }

        // requestFeature must be called before setContentView below. The window null check guards
        // the !! inside apply.
        progressDialog = Dialog(this)
        progressDialog!!.takeIf {
            it.window!=null
        }?.apply {
            this.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        }

        progressDialog!!.apply {
            this.setContentView(R.layout.custom_progress_layout)
            this.setCancelable(false)
            this.setTitle(this@BaseActivity.title)
            if (this.window != null) {
                this.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
                this.window!!.setGravity(Gravity.CENTER_HORIZONTAL)
            }
        }

    }
    /**
     * Restarts the application timer only when onPause earlier marked it as paused.
     */
    override fun onResume() {
        super.onResume()
        CalfLog.d("AppTimer BaseACtivity OnResume " + (application as CalfApplication).appTimerPause)
        if ((application as CalfApplication).appTimerPause) {
            (application as CalfApplication).startAppTimeSpentTimer()
        }
    }

    /**
     * Pauses only when a timer exists. The flag set here tells the next onResume to restart it.
     */
    override fun onPause() {
        super.onPause()
        if ((application as CalfApplication).appTimeSpentTimer != null) {
            CalfLog.d("AppTimer BaseACtivity ONPause ");
            (application as CalfApplication).appTimerPause = true
            (application as CalfApplication).cancelAppTimeSpentTimer();
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        CalfLog.d("AppTimer BaseACtivity OnDestroy ")
    }

    fun showProgress() {
        progressDialog?.show()
    }

    /**
     * Dismisses only while the activity is not finishing and the dialog is actually showing.
     */
    fun hideProgress() {
        if (progressDialog != null) {
            if (progressDialog!!.isShowing && !isFinishing)
                progressDialog!!.dismiss()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        CalfLog.d("onActivityResult  called BaseActivity: ")
        // Any result other than RESULT_OK for the update request shows a retry toast.
        if (requestCode == APP_UPDATE_REQUEST_CODE) {
            if (resultCode != RESULT_OK) {
                Toast.makeText(this, "App Update failed, please try again on the next app launch.", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun popupSnackbarForCompleteUpdate() {

    }

    /**
     * No effect until handleToolbarBack has resolved toolbarBase.
     */
    fun setActivityToolbarTitle(title: String) {

        if (toolbarBase != null) {
            toolbarBase!!.title = title
        }
    }

    override fun onBackPressed() {
        // Keeps the last back stack entry. With one entry, back finishes the activity instead of
        // popping to an empty container.
        if (supportFragmentManager.backStackEntryCount > 1) {
            supportFragmentManager.popBackStack()
        }
        else {
            finish()
        }
    }

    /*
     * Helper method to launch the play store flow for the App Update
     * */
    fun checkForAppUpdate() {

        // The positive button opens the store page for this package through a web URL, with
        // NEW_TASK. The negative and neutral buttons do nothing.
        Helper.showUpdateAlert(this, this.getString(R.string.update_to_new_version), object : ConfirmationAlertCallback {
                    override fun onPositiveButtonClick() {
                        val appPackageName = this@BaseActivity.applicationContext.packageName

                        val updateIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName"))
                        updateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(updateIntent)
                    }

                    override fun onNegativeButtonClick() {
                    }

                    override fun onNeutralButtonClick() {

                    }
                })
    }

    /**
     * To show session alert and on click of positive button navigated to login screen..
     *
     * */
    fun handleSessionExpiry() {

        val sessionExpiry = getString(R.string.session_expires)
        // The confirm action clears stored preferences, then opens login with CLEAR_TASK and
        // NEW_TASK so no earlier screen stays reachable, and finishes this activity.
        showAlert(this, sessionExpiry){
            PreferenceHelper.clearValues(this)
            val newIntent = Intent(this, LoginActivity::class.java)
            newIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(newIntent)
            finish()
        }
    }

    fun navigateToPlayStore() {

        val update = getString(R.string.update_to_new_version)
        showAlert(this, update){
            val appPackageName = packageName
            // If no app can handle the store URL, the user gets a toast instead of a crash.
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")))
            } catch (anfe: ActivityNotFoundException) {
                Toast.makeText(this, this.getString(R.string.no_play_store_app), Toast.LENGTH_SHORT).show()
            }
        }

    }
    //Applies the brand color to the status bar
    fun setTheme() {

        // Runs only when branding is enabled and the API level is 21 or higher. Color.parseColor
        // throws IllegalArgumentException if the brand color string is malformed.
        if (Helper.isAppBranding(this)) {
            if (Build.VERSION.SDK_INT >= 21) {
                val window = this.window

                // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

                // finally change the color
                window.statusBarColor = Color.parseColor(Helper.getBrandColorCodeDark(this))
            }
        }
    }

    /**
     * Set Transition duration for material design animation
     */
    fun setTranistionDuration() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Shared element transitions take 400 ms on enter and 250 ms on return, the return
            // decelerating.
            window.sharedElementEnterTransition.duration = 400
            window.sharedElementReturnTransition.setDuration(250).interpolator = DecelerateInterpolator()
        }
    }

    override fun applyOverrideConfiguration(overrideConfiguration: Configuration) {
        // On API 21 through 25 the override configuration is not applied; all other levels pass it
        // to super.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT >Build.VERSION_CODES.N_MR1)
            super.applyOverrideConfiguration(overrideConfiguration)
    }

    override fun attachBaseContext(context: Context) {
        CalfLog.d( "LanguageCode : AttacheBaseContext is called")
        // LocaleHelper wraps the context before the activity attaches to it, so the locale applies
        // from the first resource lookup.
        super.attachBaseContext(LocaleHelper.onAttach(context))
    }

    /**
     * Updates both the activity's and the application's resources, so strings loaded through
     * either context use the chosen locale.
     */
    private fun setApplicationLanguage(languageCode : String) {
        val resources = resources
        val conf = resources.configuration
        val languageLocale = Locale(languageCode)
        conf.setLocale(languageLocale)
        resources.updateConfiguration(conf,
                resources.displayMetrics)

        // updating configuration
        val context = applicationContext
        val applicationResources = context.resources
        val cfg = applicationResources.configuration
        cfg.setLocale(languageLocale)
        applicationResources.updateConfiguration(cfg,applicationResources.displayMetrics)
    }

    companion object {
        /**
         * Matched in onActivityResult to recognise the result of the update flow.
         */
        private const val APP_UPDATE_REQUEST_CODE = 1991
    }
}
