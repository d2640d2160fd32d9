/*
 * Lets the participant search the course library. The keyboard's search action stores the trimmed
 * text and runs LibrarySearchAsync, which fetches the first library page for that text off the
 * main thread and hands the list to the adapter. The activity is also passed to the adapter as its
 * refresh callback, so the adapter can make it repeat the stored query. While a search runs a
 * progress bar shows. A failure ends either in a session-expired alert leading to login or in a
 * toast.
 */
package com.cytenex.calf.ui.participant.activity

import android.os.AsyncTask
import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cytenex.calf.R
import com.cytenex.calf.adapters.ParticipantCourseLibraryAdapter
import com.cytenex.calf.model.CourseLibraryVo
import com.cytenex.calf.ui.common.activity.BaseActivity
import com.cytenex.calf.utilities.CalfToolBar
import com.cytenex.calf.utilities.ConfirmationAlertCallback
import com.cytenex.calf.utilities.Helper
import com.cytenex.calf.utilities.OnRefreshCallBack
import com.cytenex.calf.utilities.http.CALFException
import com.cytenex.calf.utilities.http.CalfServiceFactory
import com.cytenex.calf.utilities.http.Response
import org.json.JSONException
import java.io.IOException
import java.lang.ref.WeakReference

/**
 * Searches the course library by the typed text; a row registers for its event as in the library,
 * and a registration runs the search again.
 */
class CourseLibrarySearchActivity : BaseActivity(), OnRefreshCallBack {
    /**
     * The last submitted search text, kept so that a refresh repeats exactly that search rather
     * than reading whatever the field holds now.
     */
    private var query = ""
    private lateinit var adapter: ParticipantCourseLibraryAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme()
        setContentView(R.layout.activity_course_search)
        setSupportActionBar(findViewById<CalfToolBar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        adapter = ParticipantCourseLibraryAdapter(this, this, this)
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerViewSearch)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

        // Only the search action is handled, and it is consumed by returning true; any other
        // editor action returns false so its default handling still applies.
        findViewById<EditText>(R.id.etSearch).setOnEditorActionListener { textView: TextView, actionId: Int, _: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                Helper.hideSoftKeyboard(this, textView)
                query = textView.text.toString().trim()
                notifyDataSetChanged()
                true
            } else false
        }
    }

    /** Runs the search again, e.g. after a registration. */
    override fun notifyDataSetChanged() {
        // A new task is created on every call, because an AsyncTask instance can be executed only
        // once.
        LibrarySearchAsync(this).execute(query)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun showResult(list: List<CourseLibraryVo>) {
        adapter.swapList(list)
        // The no-data text shows only for an empty result, which includes a successful response
        // whose result was null.
        findViewById<View>(R.id.tvNoDataFound).visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
    }

    private class LibrarySearchAsync(activity: CourseLibrarySearchActivity) : AsyncTask<String, Void, Response<List<CourseLibraryVo>>>() {
        /**
         * Holds the activity weakly so a pending task does not keep a closed activity in memory;
         * every callback checks the reference and stops when it is cleared.
         */
        private val context = WeakReference(activity)

        override fun onPreExecute() {
            context.get()?.findViewById<View>(R.id.pbSearch)?.visibility = View.VISIBLE
        }

        override fun doInBackground(vararg query: String): Response<List<CourseLibraryVo>> {
            val response = Response<List<CourseLibraryVo>>()
            // A cleared weak reference stays cleared, so onPostExecute also returns early and this
            // empty response is never shown.
            val activity = context.get() ?: return response
            try {
                val params = HashMap<String, String>()
                // Only the first page of matches is requested for the query.
                params["page"] = "1"
                params["search_query"] = query[0]
                // On success the service's own response is returned. The three caught exception
                // types are stored in the response's throwable instead, and that response still
                // reaches onPostExecute.
                return CalfServiceFactory.getCALFService(activity).fetchParticipantCourseLibrary(params)
            } catch (e: CALFException) {
                response.throwable = e
            } catch (e: JSONException) {
                response.throwable = e
            } catch (e: IOException) {
                response.throwable = e
            }
            return response
        }

        override fun onPostExecute(response: Response<List<CourseLibraryVo>>) {
            val activity = context.get() ?: return
            activity.findViewById<View>(R.id.pbSearch)?.visibility = View.GONE
            if (response.isSuccess) {
                activity.showResult(response.result ?: emptyList())
            } else if (response.serverMessage.equals("User Token not valid", ignoreCase = true)) {
                Helper.showConfirmAlertOneButton(activity, activity.getString(R.string.session_expires), object : ConfirmationAlertCallback {
                    override fun onPositiveButtonClick() {
                        Helper.navigateToLoginActivity(activity)
                    }

                    override fun onNegativeButtonClick() {}
                    override fun onNeutralButtonClick() {}
                })
            } else {
                // A null or empty server message falls back to the generic something_went_wrong
                // text.
                Helper.makeToast(activity, response.serverMessage.orEmpty().ifEmpty { activity.getString(R.string.something_went_wrong) })
            }
        }
    }
}
