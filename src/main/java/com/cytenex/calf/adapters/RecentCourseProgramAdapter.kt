/*
 * Binds the dashboard's recent course and program rows with the shared row layout and bindRow,
 * replacing all rows on each swapList. A click resolves a context, the activity first, and then
 * shows the lock message, opens ProgramDetailActivity, or opens the course hub. The course hub
 * opens as the participant, with no manager flag and participant id 0. None of these screens is
 * started for a result.
 */
package com.cytenex.calf.adapters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cytenex.calf.R
import com.cytenex.calf.model.ParticipantProgramCourseVo
import com.cytenex.calf.ui.participant.activity.ProgramDetailActivity
import com.cytenex.calf.utilities.Helper

/**
 * The participant's recent courses and programs on the dashboard. A row opens the course hub, or
 * the program for a program row; a locked row only tells why. In a sideways list ([isHorizontal])
 * each row takes most of the list's width, so the next one peeks in.
 */
class RecentCourseProgramAdapter(
    private val context: Context?,
    private val activity: Activity?,
    private val isHorizontal: Boolean
) : RecyclerView.Adapter<RecentCourseProgramAdapter.ViewHolder>() {

    private val list = mutableListOf<ParticipantProgramCourseVo>()

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.participant_course_program_row, parent, false)
        if (isHorizontal && parent.width > 0) {
            // Uses the parent's width at inflation: a 1000-pixel list gives 850-pixel rows. Before
            // the parent is measured its width is 0, and the layout's own width is kept.
            view.layoutParams.width = parent.width * 85 / 100
        }
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val current = list[position]
        ParticipantCourseProgramAdapter.bindRow(holder.itemView, current)
        holder.itemView.setOnClickListener {
            // With neither an activity nor a context the click does nothing.
            val context = activity ?: context ?: return@setOnClickListener
            if (current.isCourseLocked) {
                Helper.showAlert(context, ParticipantCourseProgramAdapter.rowTitle(current), current.courseLockMessage)
            } else if (current.courseOrProgram == "program") {
                val intent = Intent(context, ProgramDetailActivity::class.java)
                intent.putExtra("CourseTitle", ParticipantCourseProgramAdapter.rowTitle(current))
                // Same fallback as the program list: a programId of 0 sends id instead.
                intent.putExtra("ProgramId", if (current.programId != 0) current.programId else current.id)
                intent.putExtra("EventId", current.eventId)
                context.startActivity(intent)
            } else {
                context.startActivity(ParticipantCourseProgramAdapter.courseIntent(context, current, false, 0, false))
            }
        }
    }

    fun swapList(courseProgramList: List<ParticipantProgramCourseVo>) {
        list.clear()
        list.addAll(courseProgramList)
        notifyDataSetChanged()
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
