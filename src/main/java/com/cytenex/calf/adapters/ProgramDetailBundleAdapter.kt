/*
 * Shows a program's courses as one flat list: swapList writes each bundle row followed directly by
 * its child components. getItemViewType then picks the bundle header or the shared course row by
 * isParent. Course rows are filled and opened through ParticipantCourseProgramAdapter's companion
 * functions, with results going to the activity. The fragment passed in is not kept.
 */
package com.cytenex.calf.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.cytenex.calf.R
import com.cytenex.calf.model.ParticipantProgramCourseVo
import com.cytenex.calf.utilities.Helper

/**
 * The courses of a program. A bundle (isParent) is shown as its name followed by its own courses.
 * A course opens the course hub for a result (request code 2) that the host activity handles.
 */
class ProgramDetailBundleAdapter(
    private val activity: Activity,
    fragment: Fragment,
    private val isFromProgram: Boolean,
    private val isFromManager: Boolean,
    private val participantId: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val typeBundle = 0
    private val typeCourse = 1
    private val rows = mutableListOf<ParticipantProgramCourseVo>()

    override fun getItemCount(): Int = rows.size

    override fun getItemViewType(position: Int): Int = if (rows[position].isParent) typeBundle else typeCourse

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = if (viewType == typeBundle) R.layout.program_bundle_header_row else R.layout.participant_course_program_row
        // An anonymous holder is enough because binding looks its views up in itemView each time.
        return object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val current = rows[position]
        if (current.isParent) {
            holder.itemView.findViewById<TextView>(R.id.tvBundleName).text = current.bundleName
            // Bundle rows have their own view type, so they never share a holder, or its click
            // listener, with a course row.
            return
        }
        ParticipantCourseProgramAdapter.bindRow(holder.itemView, current)
        holder.itemView.setOnClickListener(View.OnClickListener {
            if (current.isCourseLocked) {
                Helper.showAlert(activity, ParticipantCourseProgramAdapter.rowTitle(current), current.courseLockMessage)
                return@OnClickListener
            }
            val intent = ParticipantCourseProgramAdapter.courseIntent(activity, current, isFromManager, participantId, isFromProgram)
            activity.startActivityForResult(intent, 2)
        })
    }

    fun swapList(courseList: List<ParticipantProgramCourseVo>) {
        rows.clear()
        for (course in courseList) {
            rows.add(course)
            // Only one level is expanded: a child that is itself a parent is listed as a bundle
            // row, but its own children are not.
            if (course.isParent) rows.addAll(course.childComponents)
        }
        notifyDataSetChanged()
    }
}
