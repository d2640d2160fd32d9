/*
 * Shows recommended courses and programs in program_course_library_row, replacing all of them on
 * each swapRecommendedList. Binding picks the title and cover from the program or course fields by
 * programOrCourse and labels the pace from programCourseType. Register builds the argument bundle
 * for EventRegisterDialogFragment and shows it on the activity's fragment manager. It hands over
 * the refresh callback so the caller can reload after a registration.
 */
package com.cytenex.calf.adapters

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.cytenex.calf.R
import com.cytenex.calf.model.CourseLibraryVo
import com.cytenex.calf.ui.common.fragment.EventRegisterDialogFragment
import com.cytenex.calf.utilities.CalfApplication
import com.cytenex.calf.utilities.OnRefreshCallBack
import com.squareup.picasso.Picasso

/**
 * The recommended courses and programs shown sideways in the course library's header. Register
 * opens the same registration dialog as a library row.
 */
class RecommendedCourseAdapter(
    private val context: Context,
    private val activity: AppCompatActivity,
    private val onRefreshCallBack: OnRefreshCallBack
) : RecyclerView.Adapter<RecommendedCourseAdapter.ViewHolder>() {

    private val list = mutableListOf<CourseLibraryVo>()

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.program_course_library_row, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val current = list[position]
        val isProgram = current.programOrCourse == "program"
        // Only the exact value "self_based" counts as self paced; any other type, null included,
        // is labelled instructor led.
        val isSelfPaced = current.programCourseType == "self_based"
        holder.tvCourseName.text = if (isProgram) current.programTitle else current.coursetitle
        holder.tvCourseDesc.text = current.description
        // A null or empty cover shows the no_img drawable; the image is set in both cases because
        // holders are recycled.
        val cover = (if (isProgram) current.programCoverPhoto else current.courseCoverPhotoUrl).orEmpty()
        if (cover.isNotEmpty())
            ((context.applicationContext as? CalfApplication)?.picasso ?: Picasso.get()).load(cover).placeholder(R.drawable.no_img).into(holder.ivCourseImage)
        else
            holder.ivCourseImage.setImageResource(R.drawable.no_img)
        holder.tvSelfPacedInstructorLed.text = if (isSelfPaced) "Self Paced" else "Instructor Led"
        holder.buttonRegister.setOnClickListener {
            val bundle = Bundle()
            // The event id travels as a string, and the title is read back from the row so it
            // matches what was shown.
            bundle.putString("EventId", current.eventId.toString())
            bundle.putString("CourseTitle", holder.tvCourseName.text.toString())
            bundle.putBoolean("IsFromProgram", isProgram)
            bundle.putString("StartDate", current.startDate)
            bundle.putString("EndDate", current.endDate)
            bundle.putString("Description", current.description)
            // The negation of the self-paced check, so the dialog and the row label agree.
            bundle.putBoolean("isInstructorLed", !isSelfPaced)
            val register = EventRegisterDialogFragment()
            register.setOnRefreshCallBack(onRefreshCallBack)
            register.arguments = bundle
            register.show(activity.supportFragmentManager, "EventRegister")
        }
    }

    fun swapRecommendedList(recommendedList: List<CourseLibraryVo>) {
        list.clear()
        list.addAll(recommendedList)
        notifyDataSetChanged()
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvCourseName: TextView = view.findViewById(R.id.tv_course_name)
        val tvCourseDesc: TextView = view.findViewById(R.id.tv_course_description)
        val ivCourseImage: ImageView = view.findViewById(R.id.iv_course_image)
        val buttonRegister: Button = view.findViewById(R.id.buttonProgramCourseLibraryRegister)
        val tvSelfPacedInstructorLed: TextView = view.findViewById(R.id.txt_program_course_self_paced_instructor_led)

        init {
            // The shared row's date and credit views are hidden once per holder, since nothing
            // here fills them.
            view.findViewById<View>(R.id.dateContainer).visibility = View.GONE
            view.findViewById<View>(R.id.tvCreditScore).visibility = View.GONE
        }
    }
}
