/*
 * Loads one participant's summary figures from the manager service and writes them into six text
 * views. Before the call the progress container is shown and the data container hidden. The
 * callback reverses that on any outcome. It then fills the text views only when the call succeeded
 * with a result, and otherwise shows the server failure message.
 */
package com.cytenex.calf.ui.manager.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cytenex.calf.R
import com.cytenex.calf.ui.common.fragment.BaseFragment

/**
 * The overview tab of ParticipantViewActivity: the participant's courses by status, points and
 * certificates ("participantId" argument).
 */
class ParticipantOverViewFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_participant_overview, container, false)

    override fun initView() {
        val params = hashMapOf("participant_id" to (arguments?.getInt("participantId") ?: 0).toString())
        // These lookups are null-safe, so with no view they do nothing, but the call below still
        // starts.
        view?.findViewById<View>(R.id.rlProgressContainer)?.visibility = View.VISIBLE
        view?.findViewById<View>(R.id.dataContainer)?.visibility = View.GONE
        ManagerCallAsync(this, { it.managerParticipantOverView(params) }) { response ->
            val view = requireView()
            // The containers are switched back before the success check, so a failed call also
            // leaves the data container visible, with none of the figures written.
            view.findViewById<View>(R.id.rlProgressContainer).visibility = View.GONE
            view.findViewById<View>(R.id.dataContainer).visibility = View.VISIBLE
            val overView = response.result
            if (response.isSuccess && overView != null) {
                // Each figure is shown as its plain toString; for example, a count of 12 becomes
                // the text "12".
                view.findViewById<TextView>(R.id.tvTotalCourses).text = overView.totalCourses.toString()
                view.findViewById<TextView>(R.id.tvCompletedCourses).text = overView.completedCourses.toString()
                view.findViewById<TextView>(R.id.tvInProgressCourses).text = overView.inProgressCourses.toString()
                view.findViewById<TextView>(R.id.tvNotStartedCourses).text = overView.notStartedCourses.toString()
                view.findViewById<TextView>(R.id.tvPoints).text = overView.totalPoints.toString()
                view.findViewById<TextView>(R.id.tvCertificates).text = overView.certificateCount.toString()
            } else {
                context?.showServerFailure(response.serverMessage)
            }
        }.start()
    }
}
