/*
 * Lists a participant's recent activity, one row per day, fetched by one asynchronous manager call
 * keyed on the participantId argument. initView builds the list, shows its progress state and
 * starts the call. On success the days are swapped into the adapter and the list is shown, passing
 * whether no day came back. Otherwise the list is shown and the server message is reported.
 */
package com.cytenex.calf.ui.manager.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cytenex.calf.R
import com.cytenex.calf.model.RecentActivityList
import com.cytenex.calf.ui.common.fragment.BaseFragment

/** The recent activity tab of ParticipantViewActivity: a row a day, with that day's activities. */
class RecentActivityFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_manager_course_list, container, false)

    override fun initView() {
        val view = view ?: return
        // The first line is the day's date. The second joins that day's entries with line breaks,
        // each entry being its time and activity separated by two spaces with null parts dropped.
        // So time "09:30" with activity "Quiz" gives "09:30  Quiz", and a null time gives just
        // "Quiz".
        val adapter = TwoLineAdapter<RecentActivityList>({ day ->
            day.date to day.data.joinToString("\n") { listOfNotNull(it.time, it.activity).joinToString("  ") }
        })
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerViewCourses)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        val params = hashMapOf("participant_id" to (arguments?.getInt("participantId") ?: 0).toString())
        view.showListProgress(1)
        ManagerCallAsync(this, { it.managerParticipantRecentActivity(params) }) { response ->
            val days = response.result?.activityList
            if (response.isSuccess && days != null) {
                adapter.swapList(days, 1)
                this.view?.showList(1, days.isEmpty())
            } else {
                this.view?.showList(1, false)
                context?.showServerFailure(response.serverMessage)
            }
        }.start()
    }
}
