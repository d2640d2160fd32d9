/*
 * Lists attendance events in RecyclerView rows, each with a title, a colour strip and an action
 * label, and reports row taps to the OnEventClick callback. The rows come from an internal list
 * that swapList replaces wholesale, followed by a full rebind. The action label is chosen from the
 * event's title text.
 */
package com.cytenex.calf.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cytenex.calf.R
import com.cytenex.calf.model.AttendanceEventInfo

class EventInfoAdapter(private val context: Context,
                       private val onEventClick :OnEventClick)
    : RecyclerView.Adapter<EventInfoAdapter.ViewHolder>() {
    /**
     * Owned by the adapter. swapList copies elements into it, so later changes to the caller's
     * list are not shown.
     */
    private val attendanceEventInfoList = ArrayList<AttendanceEventInfo>()
    override fun getItemCount(): Int {
        return attendanceEventInfoList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val attendanceEventInfo = attendanceEventInfoList[position]
        holder.tvEventName.text = attendanceEventInfo.title

        // The label depends on an exact, case-sensitive title match. "Attendance Not Yet
        // Published" gives the publish label and "Attendance Published" gives the view label. Any
        // other title gives the mark label.
        var actionText = context.getString(R.string.mark_attendance)
        if (attendanceEventInfo.title == "Attendance Not Yet Published")
            actionText = context.getString(R.string.publish_attendance)
        else if (attendanceEventInfo.title == "Attendance Published")
            actionText = context.getString(R.string.view_attendance)

        holder.tvEventAction.text = actionText
        holder.viewEventColor.setBackgroundColor(attendanceEventInfo.eventColor)
        // The item is stored in the tag, so the click handler reads whichever item the recycled
        // row was last bound to.
        holder.view.tag = attendanceEventInfo
        holder.view.setOnClickListener { view ->
            val attendanceEventInfo1 = view.tag as AttendanceEventInfo
            onEventClick.onSelectEvent(attendanceEventInfo1)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context)
            .inflate(R.layout.event_row,parent,false))
    }

    fun swapList(attendanceEventInfoList :List<AttendanceEventInfo>) {
        this.attendanceEventInfoList.clear()
        this.attendanceEventInfoList.addAll(attendanceEventInfoList)
        // Signals a full data change, so every visible row rebinds without item animations.
        notifyDataSetChanged()
    }


    class ViewHolder(var view :View) :RecyclerView.ViewHolder(view) {
        var tvEventName = view.findViewById<TextView>(R.id.tv_event_name)
        var viewEventColor = view.findViewById<View>(R.id.view_event_color)
        /**
         * The action text view is made visible once, when the holder is created.
         */
        var tvEventAction = view.findViewById<TextView>(R.id.tv_event_action).apply {
            visibility = View.VISIBLE
        }
    }

    /**
     * Implemented by the host to react to a tapped event.
     */
    interface OnEventClick {
        fun onSelectEvent(attendanceEventInfo: AttendanceEventInfo)
    }
}
