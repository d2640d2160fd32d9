/*
 * Shows the user's external surveys in a two-column grid and opens SurveyActivity for the row that
 * is tapped. initView sets up the toolbar, attaches a SurveyAdapter to the RecyclerView and starts
 * SurveyListAsync. That task shows the progress container, fetches the list on a thread pool, then
 * on the main thread fills the adapter and shows either the grid or the empty-text view, or on
 * failure a session alert or a toast. A row tap starts SurveyActivity with request code 0, and a
 * RESULT_OK reply carrying isRefresh true makes onActivityResult fetch again.
 */
package com.cytenex.calf.ui.participant.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytenex.calf.R;
import com.cytenex.calf.model.SurveyCourseVo;
import com.cytenex.calf.ui.common.fragment.BaseFragment;
import com.cytenex.calf.ui.facilitator.activity.SurveyActivity;
import com.cytenex.calf.utilities.CalfToolBar;
import com.cytenex.calf.utilities.ConfirmationAlertCallback;
import com.cytenex.calf.utilities.Helper;
import com.cytenex.calf.utilities.http.CALFException;
import com.cytenex.calf.utilities.http.CalfLog;
import com.cytenex.calf.utilities.http.CalfServiceFactory;
import com.cytenex.calf.utilities.http.Response;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONException;

class ExternalSurveyFragment : BaseFragment() {
    /**
     * Null until initView builds it, so onPostExecute checks it before handing over the fetched
     * list.
     */
    private var surveyAdapter: SurveyAdapter? = null

    /**
     * THREAD_POOL_EXECUTOR lets the task run alongside other AsyncTasks instead of queueing on the
     * default serial executor. Each call starts a new task, so a refresh during a running fetch
     * runs both, and whichever finishes last sets the list.
     */
    private fun surveyAsync() {
        SurveyListAsync(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow arrives as android.R.id.home and is treated as back; the method still
        // returns whatever super returns.
        if (item.itemId == android.R.id.home) {
            activity?.onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Both lookups dereference view with !!, so this must run only after onCreateView has produced
     * the layout.
     */
    override fun initView() {

        var supportActionBar:ActionBar?
        val appCompatActivity =
            activity as AppCompatActivity?

        if (appCompatActivity != null) {
            // The toolbar is installed first so that supportActionBar, read below, refers to it.
            appCompatActivity.setSupportActionBar(view!!.findViewById<CalfToolBar>(R.id.toolbar))
        }

        if (appCompatActivity != null && appCompatActivity.supportActionBar != null) {
            supportActionBar = appCompatActivity.supportActionBar

            if (supportActionBar != null) {
                supportActionBar.setDisplayHomeAsUpEnabled(true)
            }
        }

        if (appCompatActivity != null && appCompatActivity.supportActionBar != null) {
            supportActionBar = appCompatActivity.supportActionBar

            if (supportActionBar != null) {
                supportActionBar.setHomeButtonEnabled(true)
            }
        }

        // Despite its name this is the layout manager: a grid with 2 columns.
        val decoration = GridLayoutManager(this.context, 2)
        val recyclerView = view!!.findViewById<RecyclerView>(R.id.recyclerViewCowrksTreasure)
        recyclerView.layoutManager = decoration

        surveyAdapter = SurveyAdapter()
        recyclerView.adapter = surveyAdapter
        // The fetch starts only after the adapter is attached, so a result arriving later finds it
        // set.
        surveyAsync()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Without this the fragment does not receive menu callbacks, and the up arrow would never
        // reach onOptionsItemSelected.
        setHasOptionsMenu(true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // 0 is the request code the row click listener passes to startActivityForResult.
            if (requestCode == 0) {
                if (data != null && data.extras != null) {
                    // A missing extra defaults to false, so the list is reloaded only when
                    // SurveyActivity explicitly asks for it.
                    val isRefresh = data.getBooleanExtra("isRefresh", false)
                    CalfLog.d("CourseSurveyFragment REFRESH isRefresh : $isRefresh")
                    if (isRefresh) {
                        surveyAsync()
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_external_survey, container, false)
        return view
    }

    /**
     * A nested, not inner, class, so it holds no hidden reference to the fragment; the
     * WeakReference lets the fragment be collected while the request is in flight, which is why
     * every step re-reads context.get().
     */
    private class SurveyListAsync(context: ExternalSurveyFragment) : AsyncTask<Void, Void, Response<List<SurveyCourseVo>?>?>() {

        private val context: WeakReference<ExternalSurveyFragment>

        init {
            this.context = WeakReference<ExternalSurveyFragment>(context)
        }

        override fun onPreExecute() {
            // The fragment may still exist after its view is destroyed; then the visibility swap
            // is skipped.
            if (context.get() != null && context.get()!!.view != null) {
                val root = context.get()!!.view ?: return
                val rlProgressContainer = root.findViewById<RelativeLayout>(R.id.rlProgressContainer)
                rlProgressContainer?.visibility = View.VISIBLE
                val listContainer = root.findViewById<RelativeLayout>(R.id.listContainer)
                listContainer?.visibility = View.GONE
            }
            super.onPreExecute()
        }

        override fun doInBackground(vararg params: Void?): Response<List<SurveyCourseVo>?>? {
            // Starts with an empty Response so that the early returns and the catch blocks still
            // return one. A throwing fetch never reassigns this variable, so the !! in each catch
            // reaches this initial object.
            var response: Response<List<SurveyCourseVo>?>? = Response()
            try {
                // With the fragment gone or detached from its context, no request is made and the
                // empty Response is returned.
                val fragment = context.get() ?: return response
                val ctx = fragment.context ?: return response
                val calfService = CalfServiceFactory.getCALFService(ctx)

                response = calfService.fetchCoWrksSurveyList()

            } catch (e: CALFException) {
                e.printStackTrace()
                response!!.throwable = e
            } catch (e: JSONException) {
                e.printStackTrace()
                response!!.throwable = e
            } catch (e: IOException) {
                e.printStackTrace()
                response!!.throwable = e
            }

            return response
        }

        override fun onPostExecute(result: Response<List<SurveyCourseVo>?>?) {
            // doInBackground always hands back a Response.
            val response = result!!
            super.onPostExecute(response)
            // The progress container is hidden and the list container shown whether the fetch
            // succeeded or not.
            if (context.get() != null && context.get()!!.view != null) {
                val rlProgressContainer = context.get()!!.view!!.findViewById<RelativeLayout>(R.id.rlProgressContainer)
                rlProgressContainer?.visibility = View.GONE

                val listContainer = context.get()!!.view!!.findViewById<RelativeLayout>(R.id.listContainer)
                listContainer?.visibility = View.VISIBLE
            }

            // A successful Response must carry a non-null result, which is dereferenced with !!.
            // For example, 3 surveys make the grid visible and hide tvNoDataFound, while 0 surveys
            // hide the grid and show the text.
            if (context.get() != null && response.isSuccess) {

                if (context.get()!!.surveyAdapter != null) {
                    context.get()!!.surveyAdapter!!.swapList(response.result!!)
                }
                if (response.result!!.isEmpty()) {
                    if (context.get() != null && context.get()!!.view != null) {
                        val recyclerView = context.get()!!.view!!.findViewById<RecyclerView>(R.id.recyclerViewCowrksTreasure)
                        recyclerView?.visibility = View.GONE

                        val emptyView = context.get()!!.view!!.findViewById<TextView>(R.id.tvNoDataFound)
                        emptyView?.visibility = View.VISIBLE
                    }
                } else {
                    if (context.get() != null && context.get()!!.view != null) {
                        val recyclerView = context.get()!!.view!!.findViewById<RecyclerView>(R.id.recyclerViewCowrksTreasure)
                        recyclerView?.visibility = View.VISIBLE

                        val emptyView = context.get()!!.view!!.findViewById<TextView>(R.id.tvNoDataFound)
                        emptyView?.visibility = View.GONE
                    }
                }
            } else if (context.get() != null && context.get()!!.context != null) {
                // This exact server message, compared ignoring case, is treated as an expired
                // session. Only the positive button does anything: it sends the user to the login
                // screen.
                if (response.serverMessage != null && response.serverMessage.equals("User Token not valid", ignoreCase = true)) {
                    Helper.showConfirmAlertOneButton(context.get()!!.context, context.get()!!.getString(R.string.session_expires), object : ConfirmationAlertCallback {
                        override fun onPositiveButtonClick() {
                            Helper.navigateToLoginActivity(context.get()?.context)
                        }

                        override fun onNeutralButtonClick() {
                        }

                        override fun onNegativeButtonClick() {
                        }
                    })
                } else {
                    if (context.get()!!.context != null)
                        // Prefers the server's message and falls back to the message of the caught
                        // exception.
                        Toast.makeText(context.get()!!.context, response.serverMessage ?: response.throwable?.message, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * An inner class, so the click listener can use the fragment's context and its
     * startActivityForResult.
     */
    inner class SurveyAdapter : RecyclerView.Adapter<SurveyAdapter.ViewHolder>() {

        /**
         * The adapter keeps its own list; only swapList changes it.
         */
        private val courseList: MutableList<SurveyCourseVo> = ArrayList()

        override fun getItemCount(): Int {
            return courseList.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.row_survey, parent, false)
            return ViewHolder(v)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val avm = courseList[position]

            holder.tvCourseName.text = avm.courseTitle

            // A row counts as completed only when completionStatus equals "Completed" ignoring
            // case: "COMPLETED" shows ivCompleted, while "In Progress" hides it.
            val isCompleted = avm.completionStatus!!.equals("Completed", ignoreCase = true)
            if (isCompleted) {
                holder.ivCompleted.visibility = View.VISIBLE
            } else {
                // Holders are recycled, so the icon has to be hidden explicitly, or a row would
                // keep the icon of the item it last showed.
                holder.ivCompleted.visibility = View.GONE
            }

            holder.view.setOnClickListener {
                val isCompleted = avm.completionStatus!!.equals("Completed", ignoreCase = true)

                val intent = Intent(this@ExternalSurveyFragment.context, SurveyActivity::class.java)
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing SurveyActivity in this task to the
                // top and clears the activities above it instead of stacking a second one.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                intent.putExtra("CourseTitle", avm.courseTitle)
                intent.putExtra("CourseId", avm.courseId)
                intent.putExtra("ModuleId", avm.moduleId)
                intent.putExtra("EventId", avm.eventId)
                intent.putExtra("IsFromFacilitator", false)
                intent.putExtra("isCompleted", isCompleted)
                // Started from the fragment, so the result comes back to this fragment's
                // onActivityResult with request code 0.
                startActivityForResult(intent, 0)

            }
        }

        /**
         * Replaces the contents completely instead of appending; an empty list clears the grid,
         * and notifyDataSetChanged rebinds every visible row.
         */
        fun swapList(courseList: List<SurveyCourseVo>) {
            this.courseList.clear()
            this.courseList.addAll(courseList)
            notifyDataSetChanged()
        }

        /**
         * Both child views are looked up once per holder here, not on every bind.
         */
        inner class ViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
            var tvCourseName: TextView
            var ivCompleted: ImageView

            init {
                tvCourseName = view.findViewById(R.id.tvSurveyName)
                ivCompleted = view.findViewById(R.id.ivCompleted)
            }
        }
    }
}
