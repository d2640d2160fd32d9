package com.cytenex.calf.adapters

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cytenex.calf.R
import com.cytenex.calf.model.Attendance.Attachment
import com.cytenex.calf.ui.facilitator.activity.AttachmentDetailActivity
import com.cytenex.calf.utilities.Helper

class AttendanceAttachmentAdapter(private val context: Context, private var isPublished: Boolean,
                                  private val onRemoveDelegate: OnRemoveDelegate?)
    : RecyclerView.Adapter<AttendanceAttachmentAdapter.ViewHolder>() {
    /**
     * Owned by the adapter. It changes only through swapList, which copies the given items in.
     */
    private val attendanceAttachments: MutableList<Attachment>

    /**
     * Returns the live internal list typed as read-only, so its contents change after the next
     * swapList.
     */
    fun attendanceAttachments(): List<Attachment> {
        return attendanceAttachments
    }

    init {
        attendanceAttachments = ArrayList()
    }

    override fun getItemCount(): Int {
        return attendanceAttachments!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val attachment = attendanceAttachments!![position]
        holder.tvFileName.text = attachment.fileName

        // Visibility is set in both branches because recycled rows may carry either state.
        if (isPublished) {
            holder.ivDelete.visibility = View.GONE
        } else {
            holder.ivDelete.visibility = View.VISIBLE
        }

        // The delete icon carries the Int id and the name carries the whole Attachment. The casts
        // in the listeners below depend on these exact types.
        holder.ivDelete.tag = attachment.id
        holder.tvFileName.tag = attachment

        holder.ivDelete.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                val attendanceAttachmentId = v.tag as Int
                // The adapter does not remove the row itself. With no delegate, the tap does
                // nothing.
                onRemoveDelegate?.onRemoveAttachment(attendanceAttachmentId)
            }
        })

        holder.tvFileName.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                val attachment = v.tag as Attachment
                val intent = Intent(context, AttachmentDetailActivity::class.java)
                // CLEAR_TOP reuses an existing AttachmentDetailActivity in the task, closing the
                // activities above it, instead of stacking another copy.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                intent.putExtra("FileName", attachment.fileName)
                intent.putExtra("FileUrl", attachment.fileUrl)
                intent.putExtra("isFromCourseComponents", false)
                context.startActivity(intent)
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.attendance_attachment_row, parent, false)
        return ViewHolder(view, context)
    }

    fun setPublish(isPublished: Boolean) {
        this.isPublished = isPublished
        notifyDataSetChanged()
    }

    /**
     * Clears and then copies the given items, so later changes to the caller's list do not reach
     * the adapter.
     */
    fun swapList(eventDetailVoList: List<Attachment>) {
        attendanceAttachments!!.clear()
        attendanceAttachments!!.addAll(eventDetailVoList)
        notifyDataSetChanged()
    }

    class ViewHolder(var view: View, val context: Context) : RecyclerView.ViewHolder(view) {
        var tvFileName: TextView = view.findViewById<View>(R.id.tv_file_name) as TextView
        var ivDelete: ImageView = view.findViewById<View>(R.id.ivDeleteAttachment) as ImageView

        init {

            // compoundDrawableTintList exists only from API 24, hence the version check. The brand
            // colour string must be in a form Color.parseColor accepts, or it throws.
            if (Helper.isAppBranding(context) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val color = Color.parseColor(Helper.getBrandColorCode(context))
                tvFileName.compoundDrawableTintList = ColorStateList.valueOf(color)
            }
        }
    }

    interface OnRemoveDelegate {
        fun onRemoveAttachment(attachmentId: Int)
    }
}
