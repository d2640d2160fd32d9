/*
 * Binds the participant's course or program rows, with an optional header at position 0 that holds
 * a horizontal list of in-progress items in a second instance of this adapter. swapList replaces
 * or appends rows and, on a first page, refills that nested adapter, which the header's view
 * holder attaches when it is created. The companion functions rowTitle, bindRow and courseIntent
 * are also used by the program-detail and recent adapters, so changing them changes those screens
 * too. A click on a locked row only shows its lock message.
 */
package com.cytenex.calf.adapters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cytenex.calf.R
import com.cytenex.calf.model.ParticipantProgramCourseVo
import com.cytenex.calf.ui.facilitator.activity.CourseDetailActivity
import com.cytenex.calf.ui.participant.activity.ProgramDetailActivity
import com.cytenex.calf.utilities.CalfApplication
import com.cytenex.calf.utilities.Helper
import com.squareup.picasso.Picasso

/**
 * Rows of the participant's courses or programs ([option] "course" or "program"). A first row whose
 * courseId is -1 is the header listing the ones in progress. A course row opens the course hub and a
 * program row the program, both for a result (request code 2) that reloads the list.
 */
class ParticipantCourseProgramAdapter(
    private val context: Context,
    private val fragment: Fragment?,
    private val option: String?,
    private val isFromManager: Boolean?,
    private val participantId: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type ids returned by getItemViewType and read back in onCreateViewHolder.
     */
    private val typeHeader = 0
    private val typeItem = 1
    private val list = mutableListOf<ParticipantProgramCourseVo>()
    /**
     * Created for the first non-empty in-progress list and then reused, so later first pages
     * refill the same nested adapter.
     */
    private var inProgressAdapter: ParticipantCourseProgramAdapter? = null

    override fun getItemCount(): Int = list.size

    override fun getItemViewType(position: Int): Int =
        if (position == 0 && list[position].courseId == -1) typeHeader else typeItem

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == typeHeader)
            HeaderViewHolder(inflater.inflate(R.layout.recent_course_program_header, parent, false))
        else
            ItemViewHolder(inflater.inflate(R.layout.participant_course_program_row, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The header's content is set once in HeaderViewHolder's init, so binding skips it.
        if (holder !is ItemViewHolder) return
        val current = list[position]
        bindRow(holder.itemView, current)
        holder.itemView.setOnClickListener {
            if (current.isCourseLocked) {
                Helper.showAlert(context, rowTitle(current), current.courseLockMessage)
                return@setOnClickListener
            }
            // An adapter-level option of "program" sends every row to the program screen;
            // otherwise each row's own courseOrProgram decides.
            val intent = if (option == "program" || current.courseOrProgram == "program") programIntent(current) else
                courseIntent(context, current, isFromManager == true, participantId, false)
            // Starting from the fragment delivers the result to the fragment's onActivityResult;
            // without a fragment the context must be an Activity.
            if (fragment != null) fragment.startActivityForResult(intent, 2)
            else (context as Activity).startActivityForResult(intent, 2)
        }
    }

    private fun programIntent(program: ParticipantProgramCourseVo): Intent {
        val intent = Intent(context, ProgramDetailActivity::class.java)
        intent.putExtra("CourseTitle", rowTitle(program))
        // Falls back to id when programId is 0; for example programId 0 and id 42 sends 42.
        intent.putExtra("ProgramId", if (program.programId != 0) program.programId else program.id)
        intent.putExtra("EventId", program.eventId)
        intent.putExtra("IsFromManager", isFromManager == true)
        intent.putExtra("participantId", participantId)
        return intent
    }

    /**
     * Without pagination the rows are replaced, else appended. The in-progress list of a first page
     * feeds the header row.
     */
    fun swapList(courseList: MutableList<ParticipantProgramCourseVo>, isPagination: Boolean, metaList: List<ParticipantProgramCourseVo?>) {
        // A first page clears all rows, so a header item must come in courseList again for the
        // header to stay.
        if (!isPagination) {
            list.clear()
            // An empty metaList leaves the nested adapter holding its earlier rows.
            if (metaList.isNotEmpty()) {
                if (inProgressAdapter == null)
                    inProgressAdapter = ParticipantCourseProgramAdapter(context, fragment, option, isFromManager, participantId)
                // Null entries are dropped, and the nested adapter gets an empty meta list, so it
                // never builds a further nested adapter of its own.
                inProgressAdapter?.swapList(metaList.filterNotNull().toMutableList(), false, emptyList())
            }
        }
        list.addAll(courseList)
        notifyDataSetChanged()
    }

    inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view)

    inner class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            view.findViewById<TextView>(R.id.itemTitleHeader).text = context.getString(R.string.in_progress)
            view.findViewById<TextView>(R.id.itemTitleFooter).text =
                context.getString(if (option == "program") R.string.transition_programs else R.string.courses)
            // The progress container is hidden and the nested recycler shown with a horizontal
            // layout.
            view.findViewById<View>(R.id.rlProgressContainer).visibility = View.GONE
            val recentRecyclerView = view.findViewById<RecyclerView>(R.id.recentRecyclerView)
            recentRecyclerView.visibility = View.VISIBLE
            recentRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            // Read once when the holder is made, so a nested adapter created afterwards reaches
            // the screen only when a new header holder is created.
            recentRecyclerView.adapter = inProgressAdapter
        }
    }

    companion object {
        /** A row is a course or a program; the course fields win when they are set. */
        @JvmStatic
        fun rowTitle(vo: ParticipantProgramCourseVo): String =
            vo.courseTitle.orEmpty().ifEmpty { vo.title.orEmpty() }

        /** Fills a participant_course_program_row: cover, title, description, dates, status, progress, lock. */
        @JvmStatic
        fun bindRow(view: View, vo: ParticipantProgramCourseVo) {
            val context = view.context
            view.findViewById<TextView>(R.id.tv_course_name).text = rowTitle(vo)
            val description = vo.courseDesc.orEmpty().ifEmpty { vo.description.orEmpty() }
            view.findViewById<TextView>(R.id.tv_course_description).text = Helper.fromHtml(description)

            val cover = vo.coursePhoto.orEmpty().ifEmpty { vo.coverPhotoUrl.orEmpty() }
            val imageView = view.findViewById<ImageView>(R.id.iv_course_image)
            if (cover.isNotEmpty())
                ((context.applicationContext as? CalfApplication)?.picasso ?: Picasso.get()).load(cover).placeholder(R.drawable.no_img).into(imageView)
            else
                imageView.setImageResource(R.drawable.no_img)

            val startDate = vo.courseStartDate.orEmpty().ifEmpty { vo.startDate.orEmpty() }
            val endDate = vo.courseEndDate.orEmpty().ifEmpty { vo.endDate.orEmpty() }
            val tvDates = view.findViewById<TextView>(R.id.tv_course_dates)
            // A blank value or the zero timestamp string in either date hides the line, so a row
            // shows both dates or none.
            if (startDate.isBlank() || startDate == "0000-00-00 00:00:00" || endDate.isBlank() || endDate == "0000-00-00 00:00:00") {
                tvDates.visibility = View.GONE
            } else {
                // Both dates go through Helper.parseDate with the same input and output patterns
                // and are joined with " - ".
                tvDates.text = Helper.parseDate(startDate, "yyyy-MM-dd hh:mm:ss", "dd-MM-yyyy") + " - " +
                        Helper.parseDate(endDate, "yyyy-MM-dd hh:mm:ss", "dd-MM-yyyy")
                tvDates.visibility = View.VISIBLE
            }

            val status = vo.completionStatus.orEmpty()
            // Matched in lower case, so "Completed" and "COMPLETED" map alike; a missing status
            // counts as not attempted, and any other value is shown as sent.
            view.findViewById<TextView>(R.id.tv_course_status).text = when (status.lowercase()) {
                "completed" -> context.getString(R.string.completed)
                "in_progress" -> context.getString(R.string.in_progress)
                "not_attempted", "" -> context.getString(R.string.not_attempted)
                else -> status
            }
            // percentageComplete is parsed as a decimal and truncated, so "67.9" shows 67%; if it
            // is missing or not a number, percentage is used, and 0 when that is null too.
            val percentage = vo.percentageComplete.orEmpty().toDoubleOrNull()?.toInt() ?: (vo.percentage ?: 0)
            view.findViewById<ProgressBar>(R.id.pb_course_percentage).progress = percentage
            view.findViewById<TextView>(R.id.tv_course_percentage).text = "$percentage%"
            // Set both ways because rows are recycled between locked and unlocked items.
            view.findViewById<View>(R.id.iv_course_lock).visibility = if (vo.isCourseLocked) View.VISIBLE else View.GONE
        }

        /** The course hub for a participant's course, a program's course or a manager's look at one. */
        @JvmStatic
        fun courseIntent(context: Context, course: ParticipantProgramCourseVo, isFromManager: Boolean, participantId: Int, isFromProgram: Boolean): Intent {
            // Title, description and cover use the same course-first fallbacks as bindRow, so the
            // hub opens with what the row showed.
            val intent = Intent(context, CourseDetailActivity::class.java)
            intent.putExtra("CourseId", course.courseId)
            intent.putExtra("EventId", course.eventId)
            intent.putExtra("ProgramId", course.programId)
            intent.putExtra("CourseTitle", rowTitle(course))
            intent.putExtra("CourseDetail", course.courseDesc.orEmpty().ifEmpty { course.description.orEmpty() })
            intent.putExtra("CoverImage", course.coursePhoto.orEmpty().ifEmpty { course.coverPhotoUrl.orEmpty() })
            intent.putExtra("IsFromProgram", isFromProgram)
            intent.putExtra("IsFromManager", isFromManager)
            intent.putExtra("participantId", participantId)
            return intent
        }
    }
}
