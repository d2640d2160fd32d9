/*
 * Shows one participant's certificates in a two-column grid through DashBoardCertificateAdapter,
 * loaded in a single call without paging. The participant comes from the "participantId" argument.
 * The layout and the progress and empty helpers are shared with the course list, with the page
 * fixed at 1.
 */
package com.cytenex.calf.ui.manager.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cytenex.calf.R
import com.cytenex.calf.adapters.DashBoardCertificateAdapter
import com.cytenex.calf.ui.common.fragment.BaseFragment

/**
 * The certificates tab of ParticipantViewActivity: the participant's certificates as the dashboard
 * shows them; a certificate opens in CertificationViewActivity.
 */
class ManagerParticipantCertificatesFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_manager_course_list, container, false)

    override fun initView() {
        val view = view ?: return
        val adapter = DashBoardCertificateAdapter(context)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerViewCourses)
        recyclerView.layoutManager = GridLayoutManager(context, 2)
        recyclerView.adapter = adapter
        // With no arguments, or no id among them, the id sent is 0.
        val params = hashMapOf("participant_id" to (arguments?.getInt("participantId") ?: 0).toString())
        view.showListProgress(1)
        ManagerCallAsync(this, { it.managerParticipantCertificate(params) }) { response ->
            val certificates = response.result?.certificateList
            // A successful reply without a certificate list is handled as a failure.
            if (response.isSuccess && certificates != null) {
                adapter.swapList(certificates)
                // Reads the fragment's current view rather than the one captured when the call
                // started.
                this.view?.showList(1, certificates.isEmpty())
            } else {
                this.view?.showList(1, false)
                context?.showServerFailure(response.serverMessage)
            }
        }.start()
    }
}
