/*
 * Shows one row per participant with name, email and a present/absent pair of icons whose tints
 * reflect the participant's attended string. Tapping an icon writes "yes" or "no" onto the
 * participant tagged on that icon and redraws every row. Taps are ignored while the published flag
 * is set. The owner fills the list through swapList, toggles the flag with setPublish, and reads
 * the edited answers back through participantList.
 */
package com.cytenex.calf.adapters

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.cytenex.calf.R
import com.cytenex.calf.model.Participant
import com.cytenex.calf.utilities.http.CalfLog

class AttendanceAdapter(private val context: Context) : RecyclerView.Adapter<AttendanceAdapter.ViewHolder>() {
    /**
     * swapList stores the caller's list object itself, not a copy, so the attendance edits made by
     * taps are also visible through the caller's reference.
     */
    var participantList: MutableList<Participant>
        private set
    /**
     * The click listeners read this field when the tap happens, so a later setPublish locks rows
     * that were bound earlier.
     */
    private var isPublished: Boolean = false
    /**
     * Tints are resolved once: the chosen icon gets a green (present) or red (absent) background
     * with a white glyph, and the other icon gets a white background with a black glyph.
     */
    private val presentColorList: ColorStateList
    private val absentColorList: ColorStateList
    private val unSelctedColorList: ColorStateList
    private val imgSelctedColorList: ColorStateList
    private val imgUnSelctedColorList: ColorStateList

    init {
        participantList = ArrayList<Participant>()
        participantList = ArrayList()
        var primaryColorList = ColorStateList.valueOf(ContextCompat
                .getColor(context, R.color.colorPrimaryDark))
        presentColorList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.completed_green))
        absentColorList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.red))
        unSelctedColorList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.white))
        imgSelctedColorList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.white))
        imgUnSelctedColorList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.black))
    }

    override fun getItemCount(): Int {
        return participantList!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val participant = participantList!![position]
        holder.tvName.text = participant.getName()
        holder.tvEmail.text = participant.getEmailId()
        // Both icons carry the participant object, so a click handler reaches it through the
        // tapped view rather than through a stale bind position.
        holder.ivPresent.tag = participant
        holder.ivAbsent.tag = participant
        // Attended must be non-null here. An empty string leaves both icons unselected, and "yes"
        // or "no" is matched case-insensitively. Any other value matches no branch, so a recycled
        // row keeps the tints from its previous binding.
        when {
            participant.getAttended()!!.isEmpty() -> {
                holder.ivPresent.setBackgroundTintList(unSelctedColorList)
                holder.ivAbsent.setBackgroundTintList(unSelctedColorList)
                holder.ivPresent.setImageTintList(imgUnSelctedColorList)
                holder.ivAbsent.setImageTintList(imgUnSelctedColorList)
            }
            participant.getAttended().equals("yes", ignoreCase = true) -> {
                holder.ivPresent.setBackgroundTintList(presentColorList)
                holder.ivAbsent.setBackgroundTintList(unSelctedColorList)
                holder.ivPresent.setImageTintList(imgSelctedColorList)
                holder.ivAbsent.setImageTintList(imgUnSelctedColorList)
            }
            participant.getAttended().equals("no", ignoreCase = true) -> {
                holder.ivAbsent.setBackgroundTintList(absentColorList)
                holder.ivPresent.setBackgroundTintList(unSelctedColorList)
                holder.ivAbsent.setImageTintList(imgSelctedColorList)
                holder.ivPresent.setImageTintList(imgUnSelctedColorList)
            }
        }

        CalfLog.d("IsPublishe outside: $isPublished")
        // A new listener is set on every bind, so it always refers to this holder's current
        // binding.
        holder.ivPresent.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                CalfLog.d("IsPublishe inside: $isPublished")
                if (!isPublished) {
                    val participant = v.tag as Participant
                    participant.setAttended("yes")
                    // The tagged object is the same instance as the list entry, so the mutation
                    // above already updated the list. This write-back stores it again only while
                    // the holder still has a valid position.
                    if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                        participantList!![holder.getAdapterPosition()] = participant
                    }
                    // A full refresh rebinds all rows, which resets the tint of the opposite icon
                    // for this participant.
                    notifyDataSetChanged()
                }
            }
        })

        holder.ivAbsent.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {

                if (!isPublished) {
                    val participant = v.tag as Participant
                    participant.setAttended("no")
                    if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                        participantList!![holder.getAdapterPosition()] = participant
                    }
                    notifyDataSetChanged()
                }

            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.attendance_row, parent, false)
        return ViewHolder(view)
    }

    /**
     * Locking or unlocking the answers takes effect for every row on the next tap, and the visible
     * rows are rebound.
     */
    fun setPublish(isPublished: Boolean) {
        this.isPublished = isPublished
        notifyDataSetChanged()
    }

    /**
     * Replaces the list and the lock state together, then redraws everything.
     */
    fun swapList(participantList: MutableList<Participant>, isPublished: Boolean) {
        this.participantList = participantList
        this.isPublished = isPublished
        notifyDataSetChanged()
    }

    inner class ViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
        var tvName: TextView = view.findViewById<View>(R.id.tv_name) as TextView
        var tvEmail: TextView = view.findViewById<View>(R.id.tv_profile_email) as TextView
        var ivPresent: ImageView = view.findViewById<View>(R.id.iv_present) as ImageView
        var ivAbsent: ImageView = view.findViewById<View>(R.id.iv_absent) as ImageView

    }
}
