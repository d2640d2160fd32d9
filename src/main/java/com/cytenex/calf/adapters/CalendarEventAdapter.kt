/*
 * Renders calendar events as rows with a title, a colour strip and a lock or open-lock icon. The
 * icon is computed at bind time by comparing the current time with the event's start and end
 * strings. Rows without an event type get no icon. A tap opens EventDetailDialogFragment in the
 * calendar fragment's child fragment manager, passing the event, role flags derived from
 * loginType, the participant count and the refresh callback.
 */
package com.cytenex.calf.adapters

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cytenex.calf.R
import com.cytenex.calf.model.EventVoCommon
import com.cytenex.calf.ui.common.fragment.CalendarFragment
import com.cytenex.calf.ui.common.fragment.EventDetailDialogFragment
import com.cytenex.calf.utilities.Helper
import com.cytenex.calf.utilities.OnRefreshCallBack
import com.cytenex.calf.utilities.http.CalfLog

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CalendarEventAdapter(private val eventVoCommonList: List<EventVoCommon>?, private val loginType: String?,
                           private val calendarFragment: CalendarFragment, private val onRefreshCallBack: OnRefreshCallBack)
    : RecyclerView.Adapter<CalendarEventAdapter.ViewHolder>() {

    /**
     * One formatter is shared by all rows. Date strings must match this pattern in the device's
     * default time zone, or parse throws ParseException.
     */
    @SuppressLint("SimpleDateFormat")
    val sdf: SimpleDateFormat

    init {
        sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    }

    /**
     * The list must be non-null, or the non-null assertion throws.
     */
    override fun getItemCount(): Int {
        return eventVoCommonList?.size!!
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val eventVoCommon = eventVoCommonList?.get(position)
        holder.tvEventName.text = eventVoCommon?.eventTitle
        // eventColor must be a non-null colour int.
        holder.viewEventColor.setBackgroundColor(eventVoCommon?.eventColor!!)

        if (eventVoCommon.calEventType?.isNotEmpty() == true) {
            // An event is locked once it has ended or while it has not started yet
            var statusFutureLock: String? = "un-lock"

            // The two checks are independent and each can only set "lock". An event that started
            // an hour ago and ends in an hour passes both checks and stays unlocked, while one
            // starting tomorrow locks on the start check. An empty or missing date skips its
            // check.
            if (eventVoCommon.eventEndDate?.isNotEmpty() == true) {
                val eventDate = sdf.parse(eventVoCommon.eventEndDate)
                val currentDate = Date()
                if (currentDate.compareTo(eventDate) > 0) {
                    statusFutureLock = "lock"
                }
            }
            if (eventVoCommon.eventStartDate?.isNotEmpty() == true) {
                val eventDate = sdf.parse(eventVoCommon.eventStartDate)
                val currentDate = Date()
                if (currentDate.compareTo(eventDate) < 0) {
                    statusFutureLock = "lock"
                }
            }
            if (statusFutureLock == "lock") {
                holder.tvEventName.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_lock_black_24dp, 0, 0, 0)
            } else {
                holder.tvEventName.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_open_lock_black_24dp, 0, 0, 0)
            }
        } else {
            // Clears the icon explicitly because a recycled row may still show one.
            holder.tvEventName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        }
        holder.view?.tag = eventVoCommon

        holder.view.setOnClickListener(View.OnClickListener { v ->
            val taggedEvent = v.tag as EventVoCommon
            CalfLog.d("LoginType: $loginType")
            // Compares against the enum names. Any other or null loginType makes both flags false.
            val isFromFacilitator = loginType == Helper.LoginType.Facilitator.name
            val isFromManager = loginType == Helper.LoginType.Manager.name
            val bundle = Bundle()

            bundle.putParcelable("BundleEvent", eventVoCommon)
            bundle.putBoolean("IsFromFacilitator", isFromFacilitator)
            bundle.putBoolean("IsFromManager", isFromManager)
            // noOfParticipant must be non-null, or the assertion throws when the row is tapped.
            bundle.putInt("no_participant", taggedEvent.noOfParticipant!!)

            val eventDetailDialogFragment = EventDetailDialogFragment()
            eventDetailDialogFragment.setOnRefreshCallBack(onRefreshCallBack)
            eventDetailDialogFragment.arguments = bundle
            // Showing the dialog through the child manager ties it to the calendar fragment rather
            // than to the activity.
            eventDetailDialogFragment.show(calendarFragment.getChildFragmentManager(), "EventDetail")
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.event_row, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
        var tvEventName: TextView = view.findViewById<View>(R.id.tv_event_name) as TextView
        var viewEventColor: View = view.findViewById<View>(R.id.view_event_color) as View
    }
}
