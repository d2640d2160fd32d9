/*
 * Shows the manager's dashboard: it greets the user by name from stored preferences, fetches
 * dashboard counts from the service in a background task, and hosts a lap or metric list in its
 * child container. initView starts the first fetch. ManagerDashBoardAsync switches between the
 * progress and dashboard containers, and on success it writes the two submission counts and calls
 * setData. The dashboard registers itself as the refresh callback of each child list it creates,
 * and notifyDataSetChanged refetches without replacing the child already shown. The two tabs,
 * rlLapSubmission and rlMetricSubmission, share selection state, and exactly one of them is marked
 * selected at a time.
 */
package com.cytenex.calf.ui.manager.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cytenex.calf.R;
import com.cytenex.calf.model.ManagerDashBoardVo;
import com.cytenex.calf.ui.common.fragment.BaseFragment;
import com.cytenex.calf.utilities.CalfToolBar;
import com.cytenex.calf.utilities.ConfirmationAlertCallback;
import com.cytenex.calf.utilities.Helper;
import com.cytenex.calf.utilities.MessageBox;
import com.cytenex.calf.utilities.OnRefreshCallBack;
import com.cytenex.calf.utilities.http.CALFException;
import com.cytenex.calf.utilities.http.CalfServiceFactory;
import com.cytenex.calf.utilities.http.Response;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.json.JSONException;

class ManagerDashboardFragment : BaseFragment(), OnRefreshCallBack {
    // Set when a child list asks for a reload, so the shown child fragment is kept
    private var isFromRefresh: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_manager_dashboard, container, false)
    }

    override fun initView() {
        activity?.let {
            // The toolbar belongs to the host activity rather than this fragment's layout, so it
            // is looked up through the activity.
            val toolbar: CalfToolBar? = it.findViewById<CalfToolBar>(com.cytenex.licious_academy.R.id.toolbar)
            toolbar?.visibility = View.VISIBLE
        }
        val firstName: String? = Helper.getStringFromPreference(context, "FirstName")
        val lastName: String = Helper.getStringFromPreference(context, "LastName")
        // A blank or whitespace-only last name is dropped, so "Ana" with "  " gives "Ana", while
        // "Ana" with "Ruiz" gives "Ana Ruiz" before the logged-in suffix is appended.
        var nameAndSuit: String? = firstName + if (lastName.trim { it <= ' ' }.isEmpty()) {
            ""
        } else {
            " $lastName"
        }
        nameAndSuit += ", " + context?.getString(R.string.you_are_logged_in_as_manager)
        view?.findViewById<TextView?>(R.id.tvInfoText)?.text = nameAndSuit
        // The lap tab starts selected to match the lap list that setData installs after the first
        // successful fetch.
        view?.findViewById<RelativeLayout?>(R.id.rlLapSubmission)?.isSelected = true
        view?.findViewById<RelativeLayout?>(R.id.rlMetricSubmission)?.isSelected = false
        // Uses the thread pool executor so this fetch is not queued behind other AsyncTasks on the
        // default serial executor.
        ManagerDashBoardAsync(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    /**
     * Called after every successful fetch. Each call rebinds both tab listeners, and
     * setOnClickListener replaces the previous one, so the counts captured in lapBundle and
     * managerDashBoardVo always come from the latest result.
     */
    private fun setData(managerDashBoardVo: ManagerDashBoardVo) {
        val lapBundle = Bundle()
        lapBundle.putInt("lapPendingRequestCount", managerDashBoardVo.lapPendingRequestCount)
        lapBundle.putInt("lapApprovedRequestCount", managerDashBoardVo.lapApprovedRequestCount)
        lapBundle.putInt("lapResubmissionRequestCount", managerDashBoardVo.lapResubmissionRequestCount)
        // After a refresh the flag is consumed and the current child list stays in place; only the
        // tab listeners are rebound with the fresh counts.
        if (isFromRefresh) {
            isFromRefresh = false
        } else {
            val managerLapListFragment = ManagerLapListFragment()
            managerLapListFragment.setOnRefreshCallBack(this)
            managerLapListFragment.arguments = lapBundle
            // The result can arrive after the fragment is detached, and childFragmentManager
            // cannot be used then. The state-loss commit also covers results that arrive after the
            // state has been saved.
            if (isAdded) {
                val manager: FragmentManager = childFragmentManager
                val transaction: FragmentTransaction = manager.beginTransaction()
                transaction.replace(R.id.parent_fragment_container, managerLapListFragment)
                transaction.commitAllowingStateLoss()
            }
        }
        view?.findViewById<RelativeLayout?>(R.id.rlLapSubmission)?.setOnClickListener {
            // Clicking the tab that is already selected does nothing, so its list is not rebuilt.
            // Otherwise this tab is selected, the other is cleared, and the child is replaced.
            if (!it.isSelected) {
                it.isSelected = true
                val managerLapListFragment = ManagerLapListFragment()
                managerLapListFragment.setOnRefreshCallBack(this)
                managerLapListFragment.arguments = lapBundle
                view?.findViewById<RelativeLayout?>(R.id.rlMetricSubmission)?.isSelected = false
                val manager: FragmentManager = childFragmentManager
                val transaction: FragmentTransaction = manager.beginTransaction()
                transaction.replace(R.id.parent_fragment_container, managerLapListFragment)
                transaction.commit()
            }
        }
        view?.findViewById<RelativeLayout?>(R.id.rlMetricSubmission)?.setOnClickListener {
            if (!it.isSelected) {
                it.isSelected = true
                view?.findViewById<RelativeLayout?>(R.id.rlLapSubmission)?.isSelected = false
                val managerMetricsListFragment = ManagerMetricsListFragment()
                managerMetricsListFragment.setOnRefreshCallBack(this)
                // The metric counts come from the dashboard result this listener was bound with,
                // not from a new fetch.
                val bundle = Bundle()
                bundle.putInt("metricPendingRequestCount", managerDashBoardVo.metricPendingRequestCount)
                bundle.putInt("metricApprovedRequestCount", managerDashBoardVo.metricApprovedRequestCount)
                bundle.putInt("metricResubmissionRequestCount", managerDashBoardVo.metricResubmissionRequestCount)
                managerMetricsListFragment.arguments = bundle
                val manager: FragmentManager = childFragmentManager
                val transaction: FragmentTransaction = manager.beginTransaction()
                transaction.replace(R.id.parent_fragment_container, managerMetricsListFragment)
                transaction.commit()
            }
        }
    }

    /**
     * The flag is set before the fetch starts, so the setData call that follows a successful
     * result keeps the child fragment that requested the refresh.
     */
    override fun notifyDataSetChanged() {
        this.isFromRefresh = true
        ManagerDashBoardAsync(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    /**
     * Holds the fragment through a WeakReference so a running fetch does not keep a destroyed
     * fragment alive. Every UI step reads context.get() and is skipped when it is null.
     */
    private class ManagerDashBoardAsync internal constructor(context: ManagerDashboardFragment) : AsyncTask<String?, Void?, Response<ManagerDashBoardVo>>() {
        private var progressBar: MessageBox? = null
        private val context: WeakReference<ManagerDashboardFragment>

        init {
            this.context = WeakReference(context)
        }

        override fun onPreExecute() {
            super.onPreExecute()
            // The dashboard is hidden while loading and shown again in onPostExecute, whether the
            // fetch succeeded or not.
            context.get()?.view?.findViewById<LinearLayout?>(R.id.progressContainer)?.visibility = View.VISIBLE
            context.get()?.view?.findViewById<LinearLayout?>(R.id.dashBoardContainer)?.visibility = View.GONE
        }

        override fun doInBackground(vararg strings: String?): Response<ManagerDashBoardVo> {
            val response: Response<ManagerDashBoardVo>
            try {
                // If the fragment or its context is gone, an empty Response is returned without
                // calling the service.
                val ctx = context.get()?.context ?: return Response<ManagerDashBoardVo>()
                val calfService = CalfServiceFactory.getCALFService(ctx)
                response = calfService.managerDashBoardDetails()
            } catch (e: CALFException) {
                val r = Response<ManagerDashBoardVo>()
                r.throwable = e
                e.printStackTrace()
                return r
            } catch (e: JSONException) {
                val r = Response<ManagerDashBoardVo>()
                r.throwable = e
                e.printStackTrace()
                return r
            } catch (e: IOException) {
                val r = Response<ManagerDashBoardVo>()
                r.throwable = e
                e.printStackTrace()
                return r
            }
            return response
        }

        override fun onPostExecute(response: Response<ManagerDashBoardVo>) {
            super.onPostExecute(response)
            progressBar?.hideProgress()
            context.get()?.view?.findViewById<LinearLayout?>(R.id.progressContainer)?.visibility = View.GONE
            context.get()?.view?.findViewById<LinearLayout?>(R.id.dashBoardContainer)?.visibility = View.VISIBLE
            // Failure messages are chosen in order: a server message containing "User Token not
            // valid" leads to a session-expired dialog that navigates to login; any other
            // non-empty server message is shown in an alert titled with the app name; otherwise a
            // generic toast appears. Every branch requires the fragment to still exist.
            if (!response.isSuccess || context.get() == null) {
                if (context.get() != null
                        && response.serverMessage != null
                        && response.serverMessage.contains("User Token not valid")) {
                    Helper.showConfirmAlertOneButton(context.get()?.context,
                            context.get()?.getString(R.string.session_expires),
                            object : ConfirmationAlertCallback {
                                override fun onPositiveButtonClick() {
                                    Helper.navigateToLoginActivity(context.get()?.context)
                                }

                                override fun onNegativeButtonClick() {}
                                override fun onNeutralButtonClick() {}
                            })
                } else if (context.get() != null
                        && !response.serverMessage.isNullOrEmpty()) {
                    Helper.showAlert(context.get()?.context, context.get()?.getString(R.string.app_name),
                            response.serverMessage)
                } else if (context.get() != null) {
                    Toast.makeText(context.get()?.context,
                            context.get()?.getString(R.string.something_went_wrong),
                            Toast.LENGTH_SHORT).show()
                }
            } else {
                // The counts are written to the tab labels before setData, and neither happens on
                // failure, so the tab listeners are first bound only after a successful fetch.
                context.get()?.view?.findViewById<TextView?>(R.id.tvLapSubmissionCount)
                        ?.text = response.result.lapSubmissionCount.toString()
                context.get()?.view?.findViewById<TextView?>(R.id.tvMetricSubmissionCount)
                        ?.text = response.result.metricSubmissionCount.toString()
                context.get()?.setData(response.result)
            }
        }
    }
}
