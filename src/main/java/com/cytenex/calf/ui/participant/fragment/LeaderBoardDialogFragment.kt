/*
 * Shows a list of leaderboard entries in a full-width dialog with a title, badge and close button.
 * onCreateView copies leaderBoardList into a LeaderBoardAdapter once and shows the no-data label
 * when the list is empty, so assigning the list after the view is built changes nothing on screen.
 * The nested adapter keeps its own list, replaced whole by swapList, and renders points as a whole
 * number.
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

/**
 * The dashboard's leaderboard: rank, name, location and points of each participant. The list comes
 * from the dashboard reply and is set before the dialog is shown.
 */
class LeaderBoardDialogFragment : DialogFragment() {

    /**
     * Defaults to empty, which shows the no-data label.
     */
    var leaderBoardList: List<LeaderBoard> = ArrayList()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Title removal is requested here, before the dialog's content is set, because a window
        // feature cannot be requested after that.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.leader_board_dialog_fragment, container, false)
        rootView.findViewById<TextView>(R.id.tvTitle).text = getString(R.string.dash_leader_board)
        rootView.findViewById<ImageView>(R.id.ivTitleImg).setImageResource(R.drawable.default_badge)
        rootView.findViewById<ImageView>(R.id.ivClose).setOnClickListener { dismiss() }
        val recyclerView = rootView.findViewById<RecyclerView>(R.id.recyclerViewLeaderBoard)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = LeaderBoardAdapter().apply { swapList(leaderBoardList) }
        rootView.findViewById<TextView>(R.id.tvNoDataFound).visibility = if (leaderBoardList.isEmpty()) View.VISIBLE else View.GONE
        return rootView
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart, after the dialog is shown, so the full width overrides the dialog's
        // default window size.
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        dialog?.window?.setGravity(Gravity.CENTER_HORIZONTAL)
    }

    /** Rows of a leaderboard; also used by the tabs of LeaderBoardTabFragment. */
    class LeaderBoardAdapter : RecyclerView.Adapter<LeaderBoardAdapter.ViewHolder>() {
        /**
         * The adapter's own copy; callers' lists are never held.
         */
        private val list = mutableListOf<LeaderBoard>()

        override fun getItemCount(): Int = list.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.leader_board_row, parent, false))

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val leaderBoard = list[position]
            holder.tvSerialNo.text = leaderBoard.serialNo.toString()
            holder.tvName.text = leaderBoard.name
            holder.tvLocation.text = leaderBoard.location
            // Missing points count as 0 and fractions are truncated, e.g. 152.9 shows as 152
            // followed by the points string.
            holder.tvPoints.text = "${(leaderBoard.points ?: 0.0).toInt()} ${holder.itemView.context.getString(R.string.points)}"
        }

        fun swapList(leaderBoardList: List<LeaderBoard>) {
            // Clears before copying, so each call shows exactly the given list.
            list.clear()
            list.addAll(leaderBoardList)
            notifyDataSetChanged()
        }

        class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val tvSerialNo: TextView = view.findViewById(R.id.tvSerialNo)
            val tvName: TextView = view.findViewById(R.id.tvName)
            val tvLocation: TextView = view.findViewById(R.id.tvLocation)
            val tvPoints: TextView = view.findViewById(R.id.tvPoints)
        }
    }
}
