/*
 * Shows the groups that one participant belongs to, as rows with the group name and a member-count
 * line. The participant comes from the participantId argument. initView builds the adapter and
 * list, shows the list's progress state, then starts one asynchronous manager call. Its callback
 * either swaps the groups into the adapter and shows the list, passing whether it is empty, or
 * shows the list and reports the server message.
 */
package com.cytenex.calf.ui.manager.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cytenex.calf.R
import com.cytenex.calf.model.GroupVo
import com.cytenex.calf.ui.common.fragment.BaseFragment

/** The groups tab of ParticipantViewActivity: the groups the participant belongs to. */
class ParticipantGroupFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_manager_course_list, container, false)

    override fun initView() {
        val view = view ?: return
        // Each row's two lines come from the pair: first the group name, then the manager_members
        // string formatted with that group's member count.
        val adapter = TwoLineAdapter<GroupVo.Group>({ it.groupName to getString(R.string.manager_members, it.memberCount) })
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerViewCourses)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        // Bundle.getInt gives 0 for an absent key, and a missing arguments bundle also gives 0, so
        // the request then carries participant_id "0".
        val params = hashMapOf("participant_id" to (arguments?.getInt("participantId") ?: 0).toString())
        view.showListProgress(1)
        ManagerCallAsync(this, { it.managerParticipantGroup(params) }) { response ->
            val groups = response.result?.groupList
            if (response.isSuccess && groups != null) {
                adapter.swapList(groups, 1)
                this.view?.showList(1, groups.isEmpty())
            } else {
                // This branch is taken on failure and also on a success whose result has no group
                // list; the list is shown with an empty flag of false, and the server message is
                // reported.
                this.view?.showList(1, false)
                context?.showServerFailure(response.serverMessage)
            }
        }.start()
    }
}
