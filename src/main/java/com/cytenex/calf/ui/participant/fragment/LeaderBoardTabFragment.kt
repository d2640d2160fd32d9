/*
 * Reuses the leaderboard dialog's layout and LeaderBoardDialogFragment.LeaderBoardAdapter, but
 * shows the tab bar with two tabs and switches a single adapter between the boards of
 * leaderBoardNew. The showBoard lambda swaps the adapter's list and the no-data label for a tab
 * position. It runs for tab 0 when the view is built and again on each tab selection. A null
 * leaderBoardNew or a null board shows as empty.
 */
package com.cytenex.calf.ui.participant.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cytenex.calf.R
import com.cytenex.calf.model.LeaderBoard
import com.cytenex.calf.model.LeaderBoardNew
import com.google.android.material.tabs.TabLayout

/**
 * The dashboard's leaderboard when the reply has a department board: one tab for all participants
 * and one for the department. The boards come from the dashboard reply, set before the dialog is
 * shown.
 */
class LeaderBoardTabFragment : DialogFragment() {

    /**
     * Read each time a tab is selected, so it has to be set before the view is built.
     */
    var leaderBoardNew: LeaderBoardNew? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.leader_board_dialog_fragment, container, false)
        rootView.findViewById<TextView>(R.id.tvTitle).text = getString(R.string.dash_leader_board)
        rootView.findViewById<ImageView>(R.id.ivTitleImg).setImageResource(R.drawable.default_badge)
        rootView.findViewById<ImageView>(R.id.ivClose).setOnClickListener { dismiss() }
        val tvNoDataFound = rootView.findViewById<TextView>(R.id.tvNoDataFound)
        val adapter = LeaderBoardDialogFragment.LeaderBoardAdapter()
        val recyclerView = rootView.findViewById<RecyclerView>(R.id.recyclerViewLeaderBoard)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter

        // Tab 0 is everyone, tab 1 the department.
        val showBoard = { position: Int ->
            val board: List<LeaderBoard> = (if (position == 0) leaderBoardNew?.allLeaderBoard else leaderBoardNew?.departmentLeaderBoard).orEmpty()
            adapter.swapList(board)
            tvNoDataFound.visibility = if (board.isEmpty()) View.VISIBLE else View.GONE
        }
        val tabLayout = rootView.findViewById<TabLayout>(R.id.tabLayout)
        // Shown here; the single-board dialog sharing this layout never touches it.
        tabLayout.visibility = View.VISIBLE
        // The first tab added takes position 0, matching showBoard's mapping.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.all))
        tabLayout.addTab(tabLayout.newTab().setText(R.string.dash_department))
        // The first addTab auto-selects its tab before this listener exists, so showBoard(0) below
        // has to fill the initial board.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                showBoard(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            // Reselecting keeps the board already on screen.
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        showBoard(0)
        return rootView
    }

    override fun onStart() {
        super.onStart()
        // As in the single-board dialog, the size is set after the dialog is shown so the full
        // width takes effect.
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        dialog?.window?.setGravity(Gravity.CENTER_HORIZONTAL)
    }
}
