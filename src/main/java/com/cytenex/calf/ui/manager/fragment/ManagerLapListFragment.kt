/*
 * Shows one of three request queues at a time, paged ten per page, with a tab for each queue. The
 * fields queue, page and loadId are shared by the tab clicks, the scroll loads,
 * notifyDataSetChanged and the reply handler. load copies them when it starts and drops any reply
 * that is no longer current. The adapter keeps its own copy of the queue, set together with each
 * list it receives. The type property switches the fragment between LAP and metric use: it names
 * the count arguments, picks the list from the reply, and decides whether answers and row buttons
 * show or rows open metric details. Reviews come back through OnRefreshCallBack from the dialog,
 * or through onActivityResult from the details screen.
 */
package com.cytenex.calf.ui.manager.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cytenex.calf.R
import com.cytenex.calf.model.ManagerLapMetricListVo
import com.cytenex.calf.ui.common.fragment.BaseFragment
import com.cytenex.calf.ui.manager.activity.ManagerMetricDetailsActivity
import com.cytenex.calf.utilities.CalfApplication
import com.cytenex.calf.utilities.Helper
import com.cytenex.calf.utilities.OnRefreshCallBack

/**
 * The LAP requests sent to the manager, in three queues (pending, approved, re-submission): a tab
 * each, labelled with the count the dashboard hands over ("lapPendingRequestCount" ...). A pending
 * LAP is read in its row and approved, or sent back, through LapMetricApprovalDialogFragment.
 * ManagerMetricsListFragment shows the metric requests the same way; a metric row opens
 * ManagerMetricDetailsActivity. Each change reloads the queue and tells the dashboard.
 */
open class ManagerLapListFragment : BaseFragment(), OnRefreshCallBack {
    /**
     * The dashboard callback, forwarded every change; when it is null, no one is told.
     */
    private var onRefreshCallBack: OnRefreshCallBack? = null
    private var queue = PENDING
    private var page = 1
    /**
     * Each load takes the next number, and only the reply carrying the latest number is used. For
     * example, page 2 loads as 5, then a review reloads page 1 as 6; if reply 5 arrives late, it
     * is dropped instead of being appended.
     */
    private var loadId = 0
    private val adapter = RequestAdapter()

    /** The prefix of the count arguments, and which list of the queue's reply is shown. */
    protected open val type = "lap"

    fun setOnRefreshCallBack(onRefreshCallBack: OnRefreshCallBack?) {
        this.onRefreshCallBack = onRefreshCallBack
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_manager_lap_metric_list, container, false)

    override fun initView() {
        val view = view ?: return
        // Without arguments every count reads as 0.
        val args = arguments ?: Bundle()
        for ((name, id, label, count) in TABS) {
            val tab = view.findViewById<TextView>(id)
            // The key joins type and the tab's suffix, for example "lap" + "PendingRequestCount"
            // gives "lapPendingRequestCount". A count is shown in brackets after the label, and is
            // set only here.
            tab.text = getString(label) + " (" + args.getInt(type + count) + ")"
            tab.isSelected = name == queue
            tab.setOnClickListener {
                // Tapping the tab already selected does nothing. Any other tab clears every
                // selection, then restarts its queue at page 1.
                if (!it.isSelected) {
                    TABS.forEach { other -> view.findViewById<View>(other.id).isSelected = false }
                    it.isSelected = true
                    queue = name
                    page = 1
                    load()
                }
            }
        }
        val layoutManager = LinearLayoutManager(context)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerViewCourses)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        // Reaching the end of the list shows the bottom spinner and loads the next page of the
        // current queue.
        AddOnScrolledToEnd(layoutManager).invoke(recyclerView, {
            view.findViewById<View>(R.id.pbViewMore).visibility = View.VISIBLE
            load()
        })
        load()
    }

    private fun load() {
        view?.showListProgress(page)
        // These copies fix the queue and page for this call and its reply, even if a tab click or
        // reload changes the fields before the reply arrives.
        val queue = queue
        val page = page
        val id = ++loadId
        val params = hashMapOf("page" to page.toString(), "per_page" to "10")
        ManagerCallAsync(this, {
            // Any queue other than approved or re-submission asks for the pending list.
            when (queue) {
                APPROVED -> it.managerLapMetricsApprovedList(params)
                RESUBMISSION -> it.managerLapMetricsReSubmissionList(params)
                else -> it.managerLapMetricsPendingList(params)
            }
        }) { response ->
            val result = response.result
            // A dropped reply leaves the progress views alone, because the newer load will set
            // them.
            if (queue != this.queue || id != loadId) {
                // A reply for a queue left meanwhile, or for a load since superseded, is dropped.
            } else if (response.isSuccess && result != null) {
                // The same reply type carries both lists; type picks the one this fragment shows.
                val list = if (type == "lap") result.lapList else result.metricList
                adapter.swapList(list, page, queue)
                view?.showList(page, page == 1 && list.isEmpty())
                // The next page is computed from the copy, so it follows the page this reply
                // answered.
                this.page = page + 1
            } else {
                // On failure the list returns without the empty message, and page stays put for a
                // retry.
                view?.showList(page, false)
                context?.showServerFailure(response.serverMessage)
            }
        }.start()
    }

    /** A request was approved or sent back: the queue reloads and the dashboard recounts. */
    override fun notifyDataSetChanged() {
        // Restarting at page 1 makes the reload replace the rows. Its new load number also drops
        // any reply still pending.
        page = 1
        load()
        onRefreshCallBack?.notifyDataSetChanged()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result with isRefresh set reloads. The request code isn't checked, so any
        // such result counts.
        if (resultCode == Activity.RESULT_OK && data?.getBooleanExtra("isRefresh", false) == true) {
            notifyDataSetChanged()
        }
    }

    /** A metric request opens its details, where it is approved or sent back. */
    private fun openMetric(request: ManagerLapMetricListVo.Request, queue: String) {
        // The queue goes along as Type. Starting for a result brings the details screen's answer
        // back to onActivityResult.
        val intent = Intent(context, ManagerMetricDetailsActivity::class.java)
        intent.putExtra("EventId", request.eventId)
        intent.putExtra("ProgramId", request.programId)
        intent.putExtra("CourseId", request.courseId)
        intent.putExtra("ModuleId", request.moduleId)
        intent.putExtra("participantId", request.participantId)
        intent.putExtra("CourseName", request.courseTitle)
        intent.putExtra("ParticipantName", request.participantName)
        intent.putExtra("Type", queue)
        startActivityForResult(intent, REQUEST_METRIC_DETAILS)
    }

    /** A pending LAP is approved (Type "approval") or sent back (Type "re-submission"). */
    private fun reviewLap(request: ManagerLapMetricListVo.Request, type: String) {
        val dialog = LapMetricApprovalDialogFragment()
        // This fragment is the callback the dialog is given, so its notifyDataSetChanged above can
        // reload and recount.
        dialog.setOnRefreshCallBack(this)
        val bundle = Bundle()
        bundle.putString("Type", type)
        bundle.putInt("EventId", request.eventId)
        bundle.putInt("ProgramId", request.programId)
        bundle.putInt("CourseId", request.courseId)
        bundle.putInt("ModuleId", request.moduleId)
        bundle.putInt("participantId", request.participantId)
        bundle.putInt("lap_answer_id", request.lapAnswerId)
        bundle.putString("CourseTitle", request.moduleTitle)
        bundle.putString("ProgramName", request.participantName)
        bundle.putBoolean("IsFromList", true)
        dialog.arguments = bundle
        dialog.show(childFragmentManager, "LapMetricApprovalDialogFragment")
    }

    private inner class RequestAdapter : RecyclerView.Adapter<RequestAdapter.ViewHolder>() {
        private val requests = ArrayList<ManagerLapMetricListVo.Request>()
        /**
         * The queue of the rows held now, set together with them, so rows bind by the queue they
         * came from and not by a tab chosen since.
         */
        private var queue = PENDING

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val ivProfile: ImageView = view.findViewById(R.id.ivProfile)
            val tvName: TextView = view.findViewById(R.id.tvName)
            val tvCourseName: TextView = view.findViewById(R.id.tvCourseName)
            val tvModuleName: TextView = view.findViewById(R.id.tvModuleName)
            val tvAnswer: TextView = view.findViewById(R.id.tvAnswer)
            val tvDate: TextView = view.findViewById(R.id.tvDate)
            val llActions: View = view.findViewById(R.id.llActions)
            val btnApprove: View = view.findViewById(R.id.btnApprove)
            val btnRequestResubmission: View = view.findViewById(R.id.btnRequestResubmission)
        }

        fun swapList(list: List<ManagerLapMetricListVo.Request>, page: Int, queue: String) {
            // Page 1 clears the rows first; later pages append.
            if (page == 1) requests.clear()
            requests.addAll(list)
            this.queue = queue
            notifyDataSetChanged()
        }

        override fun getItemCount() = requests.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.manager_lap_metric_row, parent, false))

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val request = requests[position]
            // This refers to the fragment's type, which its subclass overrides.
            val isLap = type == "lap"
            holder.tvName.text = request.participantName
            holder.tvCourseName.text = request.courseTitle
            holder.tvModuleName.text = request.moduleTitle
            // An answer holding HTML is converted; a plain or null answer is set as it is.
            holder.tvAnswer.text = if (request.answer != null && Helper.isHtml(request.answer)) Helper.fromHtml(request.answer) else request.answer
            // The answer shows only on LAP rows that have one.
            holder.tvAnswer.visibility = if (isLap && !request.answer.isNullOrEmpty()) View.VISIBLE else View.GONE
            val dateLabel = when (queue) {
                APPROVED -> R.string.approved_on
                RESUBMISSION -> R.string.requested_for_resubmission_on
                else -> R.string.submitted_on
            }
            // Without a date the field is blank. Otherwise the queue picks the label placed before
            // the date, which is converted between the two formats shown.
            holder.tvDate.text = if (request.date.isNullOrEmpty()) "" else
                getString(dateLabel) + " " + Helper.parseDate(request.date, "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy")
            // If the application isn't a CalfApplication, no Picasso is found, and the default
            // icon is used.
            val picasso = (holder.itemView.context.applicationContext as? CalfApplication)?.picasso
            if (!request.profilePic.isNullOrEmpty() && picasso != null) {
                picasso.load(request.profilePic).placeholder(R.drawable.no_img).into(holder.ivProfile)
            } else {
                holder.ivProfile.setImageResource(R.drawable.ic_default_user)
            }
            // Only a pending LAP is decided in its row; a metric is decided in its details.
            holder.llActions.visibility = if (isLap && queue == PENDING) View.VISIBLE else View.GONE
            // Copied into a val so the click sends the queue this row was bound with.
            val queue = queue
            holder.btnApprove.setOnClickListener { reviewLap(request, "approval") }
            holder.btnRequestResubmission.setOnClickListener { reviewLap(request, "re-submission") }
            // LAP rows get no click listener, while metric rows open their details.
            holder.itemView.setOnClickListener(if (isLap) null else View.OnClickListener { openMetric(request, queue) })
        }
    }

    /**
     * A queue's name, its tab view, its label string and the suffix of its count argument.
     */
    private data class Tab(val name: String, val id: Int, val label: Int, val count: String)

    companion object {
        // The queue names are the "Type" ManagerMetricDetailsActivity reads.
        private const val PENDING = "pending"
        private const val APPROVED = "approved"
        private const val RESUBMISSION = "re-submission"
        /**
         * The request code used for ManagerMetricDetailsActivity.
         */
        private const val REQUEST_METRIC_DETAILS = 1
        private val TABS = listOf(
            Tab(PENDING, R.id.tvPending, R.string.pending, "PendingRequestCount"),
            Tab(APPROVED, R.id.tvApproved, R.string.manager_approved, "ApprovedRequestCount"),
            Tab(RESUBMISSION, R.id.tvResubmission, R.string.manager_resubmission, "ResubmissionRequestCount")
        )
    }
}
