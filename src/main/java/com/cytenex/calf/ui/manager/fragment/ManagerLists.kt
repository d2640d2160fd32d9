package com.cytenex.calf.ui.manager.fragment

import android.content.Context
import android.os.AsyncTask
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.cytenex.calf.R
import com.cytenex.calf.utilities.ConfirmationAlertCallback
import com.cytenex.calf.utilities.Helper
import com.cytenex.calf.utilities.http.CALFException
import com.cytenex.calf.utilities.http.CalfService
import com.cytenex.calf.utilities.http.CalfServiceFactory
import com.cytenex.calf.utilities.http.Response
import org.json.JSONException
import java.io.IOException
import java.lang.ref.WeakReference

/**
 * Runs one call of the service off the main thread. The reply reaches onResult only while the
 * screen (a fragment with its view, or an activity) is still there; the screen is held weakly.
 */
internal class ManagerCallAsync<S : Any, T>(
    screen: S,
    private val call: (CalfService) -> Response<T>,
    private val onResult: S.(Response<T>) -> Unit
) : AsyncTask<Void, Void, Response<T>>() {
    private val screen = WeakReference(screen)

    fun start() {
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    override fun doInBackground(vararg params: Void?): Response<T> {
        val response = Response<T>()
        val screen = screen.get()
        val context = if (screen is Fragment) screen.context else screen as? Context
        try {
            return call(CalfServiceFactory.getCALFService(context ?: return response))
        } catch (e: CALFException) {
            e.printStackTrace()
            response.throwable = e
        } catch (e: JSONException) {
            e.printStackTrace()
            response.throwable = e
        } catch (e: IOException) {
            e.printStackTrace()
            response.throwable = e
        }
        return response
    }

    override fun onPostExecute(response: Response<T>) {
        val screen = screen.get() ?: return
        if (screen is Fragment && screen.view == null) return
        screen.onResult(response)
    }
}

/**
 * A failed call: an expired session sends the user to the login screen, any other server message
 * is shown in an alert, and without one a toast says something went wrong.
 */
internal fun Context.showServerFailure(message: String?) {
    when {
        message != null && message.contains("User Token not valid") ->
            Helper.showConfirmAlertOneButton(this, getString(R.string.session_expires), object : ConfirmationAlertCallback {
                override fun onPositiveButtonClick() {
                    Helper.navigateToLoginActivity(this@showServerFailure)
                }

                override fun onNegativeButtonClick() {}
                override fun onNeutralButtonClick() {}
            })
        !message.isNullOrEmpty() -> Helper.showAlert(this, getString(R.string.app_name), message)
        else -> Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
    }
}

/**
 * A list of two-line rows (title and text, from text()); page 1 replaces the rows, a later page
 * adds to them. onClick, when given, opens a row.
 */
internal class TwoLineAdapter<T>(
    private val text: (T) -> Pair<String?, String?>,
    private val onClick: ((T) -> Unit)? = null
) : RecyclerView.Adapter<TwoLineAdapter.ViewHolder>() {
    private val items = ArrayList<T>()

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvTitle: TextView = view.findViewById(R.id.tvTitle)
        val tvText: TextView = view.findViewById(R.id.tvText)
    }

    fun swapList(list: List<T>?, page: Int) {
        if (page == 1) items.clear()
        if (list != null) items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.manager_two_line_row, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        val (title, text) = text(item)
        holder.tvTitle.text = title
        holder.tvText.text = text
        holder.tvText.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        holder.itemView.setOnClickListener(if (onClick == null) null else View.OnClickListener { onClick.invoke(item) })
    }
}

/** Before a list load (fragment_manager_course_list): page 1 swaps the list for the progress. */
internal fun View.showListProgress(page: Int) {
    if (page == 1) {
        findViewById<View>(R.id.rlProgressContainer).visibility = View.VISIBLE
        findViewById<View>(R.id.listContainer).visibility = View.GONE
    }
}

/** After a list load: the list is back, with the empty message when page 1 brought no rows. */
internal fun View.showList(page: Int, isEmpty: Boolean) {
    findViewById<View>(R.id.rlProgressContainer).visibility = View.GONE
    findViewById<View>(R.id.listContainer).visibility = View.VISIBLE
    findViewById<View>(R.id.pbViewMore).visibility = View.GONE
    if (page == 1) {
        findViewById<View>(R.id.tvNoDataFound).visibility = if (isEmpty) View.VISIBLE else View.GONE
        findViewById<View>(R.id.recyclerViewCourses).visibility = if (isEmpty) View.GONE else View.VISIBLE
    }
}
