/*
 * Shows a fixed list of five languages, marks the one saved in app preferences, and on a tap
 * applies the chosen locale and sends it to the server. onCreate fills arrayList and gives it to
 * LanguageSelectionAdapter through swapList, together with an anonymous LanguagePresenter. Its
 * onLanguageSelect rebuilds the list so only the tapped code is selected, blocks further taps and
 * starts LanguageChangeAsync on the thread-pool executor. The task reaches the activity only
 * through a WeakReference. On success it restarts at the home or login screen; otherwise it
 * re-enables taps and reports the error.
 */
package com.cytenex.calf.ui.common.activity

import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cytenex.calf.R
import com.cytenex.calf.adapters.LanguageSelectionAdapter
import com.cytenex.calf.model.LanguageModule
import com.cytenex.calf.ui.facilitator.activity.LoginActivity
import com.cytenex.calf.ui.participant.activity.ParticipantHomeActivity
import com.cytenex.calf.utilities.AppPreferenceFactory
import com.cytenex.calf.utilities.AppPreferences
import com.cytenex.calf.utilities.CalfToolBar
import com.cytenex.calf.utilities.ConfirmationAlertCallback
import com.cytenex.calf.utilities.Constants
import com.cytenex.calf.utilities.Helper
import com.cytenex.calf.utilities.LocaleHelper
import com.cytenex.calf.utilities.MessageBox
import com.cytenex.calf.utilities.http.CALFException
import com.cytenex.calf.utilities.http.CalfServiceFactory
import com.cytenex.calf.utilities.http.Response
import org.json.JSONException
import java.io.IOException
import java.lang.ref.WeakReference

class LanguageSelectionActivity : BaseActivity() {
    /**
     * Kept as a field so the presenter callback and LanguageChangeAsync (through the activity
     * reference) can toggle isClickable and swap the list.
     */
    private var languageSelectionAdapter: LanguageSelectionAdapter? = null

    /**
     * Insertion order is display order, and both loops below replace entries by index, so
     * positions must match the adapter's rows.
     */
    private var arrayList: java.util.ArrayList<LanguageModule>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme()
        setContentView(R.layout.activity_language_selection_activity)
        val toolbar = findViewById<View>(com.cytenex.licious_academy.R.id.toolbar) as CalfToolBar
        setSupportActionBar(toolbar)
        arrayList = java.util.ArrayList()
        val actionBar = supportActionBar
        actionBar?.apply {
            setDisplayShowTitleEnabled(false)
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
        }
        val appPreferences = AppPreferenceFactory.getAppPreferenceInstance(application)
        // Every entry starts unselected. Codes are fixed strings and display names come from
        // string resources.
        arrayList?.add(
            LanguageModule(
                "en",
                getString(R.string.english_real),
                false
            )
        )
        arrayList?.add(
            LanguageModule(
                "de",
                getString(R.string.german_real),
                false
            )
        )
        arrayList?.add(
            LanguageModule(
                "fr",
                getString(R.string.french_real),
                false
            )
        )
        arrayList?.add(
            LanguageModule(
                "es",
                getString(R.string.spanish_real),
                false
            )
        )
        arrayList?.add(
            LanguageModule(
                "tr",
                getString(R.string.turkish_real),
                false
            )
        )
        // The saved code may be null or empty, for example before any language was chosen. Then no
        // row is marked selected.
        val code = appPreferences.getStringPreference(
            AppPreferences.PreferenceKey.LanguageCode.name
        )
        // Mark the stored language as selected
        if (!code.isNullOrEmpty()) {
            // i mirrors the forEach position so the match can be replaced by index. For example,
            // saved "fr" replaces index 2 with a selected copy. ArrayList.set does not change the
            // list's structure, so the running iteration is not disturbed. The comparison is
            // case-sensitive, so "FR" would match nothing.
            var i = 0
            arrayList?.forEach { langModule ->
                if (langModule.langCode.equals(code, ignoreCase = false)) {
                    arrayList!![i] = LanguageModule(
                        langModule.langCode,
                        langModule.languageName,
                        true
                    )
                }
                i++
            }
        }
        // Each call looks the RecyclerView up again. The safe calls mean a layout without that id
        // simply skips the setup.
        findViewById<RecyclerView>(R.id.recyclerView)?.setLayoutManager(
            LinearLayoutManager(this)
        )
        findViewById<RecyclerView>(R.id.recyclerView)?.addItemDecoration(
            DividerItemDecoration(
                this,
                DividerItemDecoration.VERTICAL
            )
        )
        findViewById<RecyclerView>(R.id.recyclerView)?.setHasFixedSize(true)

        findViewById<RecyclerView>(R.id.recyclerView)?.setItemAnimator(DefaultItemAnimator())
        // The adapter receives this presenter, and onLanguageSelect is the path by which a tapped
        // row reaches the activity.
        languageSelectionAdapter =
            LanguageSelectionAdapter(object : LanguagePresenter {
                override fun onLanguageSelect(position: Int, languageCode: String?) {
                    findViewById<RelativeLayout>(R.id.rlProgressContainer)?.visibility = View.VISIBLE
                    var i = 0
                    // Every entry is first replaced by an unselected copy, then the one whose code
                    // equals languageCode gets a selected copy. For example, tapping "de" while
                    // "en" was selected gives index 0 false and index 1 true. A code not in the
                    // list leaves all rows unselected.
                    arrayList!!.forEach { langModule ->
                        langModule.isSelected = false
                        arrayList!![i] = LanguageModule(
                            langModule.langCode, langModule.languageName, false
                        )
                        if (langModule.langCode.equals(languageCode, ignoreCase = false)) {
                            arrayList!![i] = LanguageModule(
                                langModule.langCode, langModule.languageName, true
                            )
                        }
                        i++
                    }
                    // Taps stay disabled until LanguageChangeAsync finishes. Only its failure
                    // branch turns them back on, so a second request cannot start while one is
                    // running.
                    languageSelectionAdapter?.isClickable = false
                    languageSelectionAdapter?.swapList(arrayList!!)
                    // The locale is changed here, before the server answers, so it is already
                    // applied whatever the outcome of the request.
                    LocaleHelper.setLocale(this@LanguageSelectionActivity, languageCode, true)
                    when (languageCode) {
                        "en" -> {

                        }
                        "de" -> {

                        }
                        "fr" -> {

                        }
                        "es" -> {

                        }
                        "pt" -> {

                        }
                        "tr" -> {

                        }
                        else -> {
                        }
                    }
                    // The request carries the stored "calf_token" value and the chosen code. A
                    // null code is sent as an empty string.
                    val params = HashMap<String, String>()
                    params[Constants.API_TOKEN] = Helper.getStringFromPreference(this@LanguageSelectionActivity, "calf_token")
                    params[Constants.API_LANGUAGE] = languageCode ?: ""
                    findViewById<RelativeLayout>(R.id.rlProgressContainer)?.visibility = View.GONE
                    // The server keeps the language; on success the task opens the home (or login)
                    // with a cleared back stack, so no screen built in the old locale is left.
                    LanguageChangeAsync(this@LanguageSelectionActivity, params)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                }
            })
        findViewById<RecyclerView>(R.id.recyclerView)?.setAdapter(languageSelectionAdapter)

        // Shows the initial list, with the saved language already marked.
        languageSelectionAdapter?.swapList(arrayList!!)
    }

    /**
     * The toolbar's up arrow behaves like the back button. The event is still passed to super and
     * its result returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when {
            item.itemId == android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Holding the activity only weakly lets a finished screen be collected while the request is in
     * flight. That is why every use goes through context.get() with a null check or a safe call.
     */
    private class LanguageChangeAsync(
        context: LanguageSelectionActivity,
        private val params: HashMap<String, String>
    ) : AsyncTask<Void?, Void?, Response<Any>>() {
        /**
         * Created in onPreExecute and hidden in onPostExecute, but only while the activity is
         * alive and not finishing.
         */
        private var progress: MessageBox? = null
        private val context: WeakReference<LanguageSelectionActivity>

        init {
            this.context = WeakReference(context)
        }

        /**
         * On success the service's own Response is returned directly. If a CALFException,
         * JSONException or IOException is thrown, a fresh Response carrying that throwable is
         * returned instead. Other exceptions are not caught here.
         */
        override fun doInBackground(vararg voids: Void?): Response<Any> {
            val response = Response<Any>()
            var error: Throwable? = null
            try {
                val calfService =
                    CalfServiceFactory.getCALFService(context.get())
                return calfService.changeLanguage(params)
            } catch (ex: CALFException) {
                ex.printStackTrace()
                error = ex
            } catch (ex: JSONException) {
                ex.printStackTrace()
                error = ex
            } catch (ex: IOException) {
                ex.printStackTrace()
                error = ex
            }

            response.setThrowable(error)
            return response
        }

        override fun onPostExecute(response: Response<Any>) {

            super.onPostExecute(response)

            // Both checks are needed: get() is null once the activity is collected, and a
            // finishing activity should not touch its dialogs.
            if (this.context.get() != null) {
                if (!context.get()?.isFinishing!!) {
                    progress?.hideProgress()
                }
            }

            // The restart happens only when the call succeeded and the activity is still usable.
            // Every other case falls to the error branch.
            if (response.isSuccess
                && this.context.get() != null
                && !context.get()?.isFinishing!!) {
                context.get()?.findViewById<RelativeLayout>(R.id.rlProgressContainer)?.visibility = View.GONE
                val baseSharedPreference = context.get()?.getSharedPreferences("CALFSharedPreference", Context.MODE_PRIVATE)
                // The "IsLoggedIn" flag in "CALFSharedPreference" picks the target, and it
                // defaults to false when the flag is absent.
                val isLoggedIn = baseSharedPreference?.getBoolean("IsLoggedIn", false)!!
                val intent: Intent
                // A logged-in user goes to ParticipantHomeActivity, anyone else to LoginActivity.
                // Both use the same task-clearing flags.
                if (isLoggedIn) {
                    intent = Intent(this.context.get(), ParticipantHomeActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    this.context.get()?.startActivity(intent)
                } else {
                    intent = Intent(this.context.get(), LoginActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    this.context.get()?.startActivity(intent)
                }

            } else {
                // Taps are re-enabled on any failure. The locale set in onLanguageSelect and the
                // row marked there are not reverted.
                context.get()?.languageSelectionAdapter?.isClickable = true

                // This exact server text, matched ignoring case, is treated as an expired session.
                // The one-button alert's positive action sends the user to login; the other two
                // callbacks do nothing.
                if (response.serverMessage != null
                    && response.serverMessage
                        .equals("User Token not valid", ignoreCase = true)
                ) {
                    Helper.showConfirmAlertOneButton(
                        this.context.get(), context.get()?.getString(
                            R.string.session_expires
                        ),
                        object : ConfirmationAlertCallback {
                            override fun onPositiveButtonClick() {
                                Helper.navigateToLoginActivity(this@LanguageChangeAsync.context.get())
                            }

                            override fun onNegativeButtonClick() {

                            }

                            override fun onNeutralButtonClick() {

                            }

                        })
                } else {
                    // Any other non-empty server message is shown in an alert titled with the app
                    // name. With no message, a short generic toast is shown instead.
                    if (response.serverMessage != null && response.serverMessage.length > 0) {
                        Helper.showAlert(
                            context.get(),
                            context.get()?.getString(R.string.app_name),
                            response.serverMessage
                        )
                    } else {
                        Toast.makeText(
                            context.get(), context.get()?.getString(
                                R.string.something_went_wrong
                            ),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        }

        /**
         * Runs on the main thread before doInBackground, so the progress dialog is visible for the
         * whole request.
         */
        override fun onPreExecute() {
            progress = MessageBox(
                context.get(), context.get()?.getString(
                    R.string.processing_request
                ), context.get()?.getString(
                    R.string.please_wait
                )
            )
            progress!!.showProgress()
            super.onPreExecute()
        }
    }

    /**
     * Callback contract between the adapter and this activity: the adapter reports the tapped
     * position and language code.
     */
    interface LanguagePresenter {
        fun onLanguageSelect(position: Int, languageCode: String?)
    }
}
