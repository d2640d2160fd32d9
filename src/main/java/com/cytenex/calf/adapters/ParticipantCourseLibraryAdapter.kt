/*
 * Shows a participant's courses and programs in a RecyclerView, optionally topped by a header row
 * that holds a horizontal list of recommended courses. Callers push data in through swapList and
 * swapRecommendedList; each one empties and refills an internal list and then redraws every row.
 * The header row is used only when the first entry has courseId -1, so callers must put such an
 * entry first to get it. Item rows show a title, a cover image loaded with Picasso, a pace badge,
 * a date range and credits. The register button opens EventRegisterDialogFragment and hands it the
 * same refresh callback this adapter received.
 */
package com.cytenex.calf.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cytenex.calf.R
import com.cytenex.calf.model.CourseLibraryVo
import com.cytenex.calf.ui.common.fragment.EventRegisterDialogFragment
import com.cytenex.calf.utilities.CalfApplication
import com.cytenex.calf.utilities.Helper
import com.cytenex.calf.utilities.OnRefreshCallBack
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator

/** This is the Adapter for the RecyclerView which load the list of all
 * Courses and Programs Associated with a Participant.
 **/
class ParticipantCourseLibraryAdapter(private val context: Context, private val activity: AppCompatActivity, private val onRefreshCallBack: OnRefreshCallBack) : RecyclerView.Adapter<RecyclerView.ViewHolder>()  {

    /**
     * View type returned for the header row. It is 0, which is also the value getItemViewType
     * starts from.
     */
    private var typeHeader: Int = 0
    /**
     * One recommended-courses adapter is shared by every header holder, so swapRecommendedList
     * only needs to update this single instance.
     */
    private val recentAdapter: RecommendedCourseAdapter = RecommendedCourseAdapter(context, activity, onRefreshCallBack)

    private val typeItem = 1
    private val list = mutableListOf<CourseLibraryVo>()
    private val recommendedCourseList = mutableListOf<CourseLibraryVo>()

    private val imageWidth: Int = Helper.getDisplayWidth(context) / 2
    /**
     * Badge colors are resolved once here instead of on every bind.
     */
    private val selfPacedColor: Int = ContextCompat.getColor(context, R.color.red)
    private val instructorLedColor: Int = ContextCompat.getColor(context, R.color.colorAccent)

    /**
     * Returns the number of rows in the list
     *
     * @return:Int
     */
    override fun getItemCount(): Int {
        // The count includes the header placeholder entry when there is one, because that entry
        // sits in the same list.
        return list.size
    }

    /**
     * Gets the Item View Type on basis of position
     *
     * @return Int
     */
    override fun getItemViewType(position: Int): Int {
        // Only position 0 can become a header, and only when that entry's courseId is -1. Every
        // other position, and a first entry with any other id, gets typeItem.
        var viewType = 0
        if (position == viewType && list[position].courseId == -1)
            viewType = typeHeader
        else
            viewType = typeItem
        return viewType
    }

    /**
     * Basic method called in an adapter
     * -to load the data as ViewHolder on the view or cell
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Header holders fall through to the else-if branch; only item holders get full row data
        // here.
        if (holder is ParticipantCourseLibraryAdapter.ItemViewHolder) {
            val current = list[position]
            holder.tvCourseDesc.text = current.description

            var picasso: RequestCreator? = null
            // Any value other than "program", including null, is treated as a course. Courses read
            // coursetitle and courseCoverPhotoUrl instead of the program fields.
            if (current.programOrCourse.equals("program")) {
                holder.tvCourseName.text = current.programTitle
                if (current.programCoverPhoto != null) {
                    if (current.programCoverPhoto?.isNotEmpty()!!) {
                        // A non-empty URL goes through the application's Picasso instance with
                        // no_img as the placeholder. If the application context is not
                        // CalfApplication, the safe cast gives null and no load is started.
                        picasso = (context.applicationContext as? CalfApplication)?.picasso?.load(current.programCoverPhoto)
                            ?.placeholder(R.drawable.no_img)
                        picasso?.into(holder.ivCourseImage)
                    } else {
                        // An empty URL and a null URL both fall back to the no_img drawable
                        // through the default Picasso.get() instance.
                        picasso = Picasso.get().load(R.drawable.no_img)
                        picasso.into(holder.ivCourseImage)
                    }
                } else {
                    picasso = Picasso.get().load(R.drawable.no_img)
                    picasso.into(holder.ivCourseImage)
                }
            } else {
                holder.tvCourseName.text = current.coursetitle
                if (current.courseCoverPhotoUrl != null) {
                    if (current.courseCoverPhotoUrl?.isNotEmpty()!!) {
                        picasso = (context.applicationContext as? CalfApplication)?.picasso?.load(current.courseCoverPhotoUrl)?.placeholder(R.drawable.no_img)
                        picasso?.into(holder.ivCourseImage)
                    } else {
                        picasso = Picasso.get().load(R.drawable.no_img)
                        picasso.into(holder.ivCourseImage)
                    }
                } else {
                    picasso = Picasso.get().load(R.drawable.no_img)
                    picasso.into(holder.ivCourseImage)
                }
            }

            var selfPacedInstructorLedText = "Instructor Led"
            // Only the exact value "self_based" gives the red "Self Paced" badge. Any other value,
            // including null, shows "Instructor Led" in the accent color.
            if (current.programCourseType.equals("self_based")) {
                holder.tvSelfPacedInstructorLed!!.setBackgroundColor(selfPacedColor)
                selfPacedInstructorLedText = "Self Paced"
            } else {
                holder.tvSelfPacedInstructorLed!!.setBackgroundColor(instructorLedColor)

            }
            holder.tvSelfPacedInstructorLed!!.setText(selfPacedInstructorLedText)


            // If either end is null, blank or the all-zero timestamp string, the whole date area
            // is hidden instead of showing a one-sided range.
            if (current.startDate.isNullOrBlank() || current.startDate.equals("0000-00-00 00:00:00")
                || current.endDate.isNullOrBlank() || current.endDate.equals("0000-00-00 00:00:00")
            ) {
                holder.dateContainer.visibility = View.GONE
                holder.textViewStartDate.visibility = View.GONE
                holder.textViewEndDate.visibility = View.GONE
            } else {
                val startDate: String =
                    Helper.parseDate(current.startDate, "yyyy-MM-dd hh:mm:ss", "dd-MM-yyyy")
                // The end date is prefixed with " - " and then trimmed below, so a formatted value
                // X is shown as "- X" right after the start date.
                val endDate: String =
                    " - " +
                    Helper.parseDate(current.endDate, "yyyy-MM-dd hh:mm:ss", "dd-MM-yyyy")

                holder.textViewStartDate.text = startDate.trim()
                holder.textViewEndDate.text = endDate.trim()
                holder.dateContainer.visibility = View.VISIBLE
                holder.textViewStartDate.visibility = View.VISIBLE
                holder.textViewEndDate.visibility = View.VISIBLE
            }

                // The position is stored on the button at bind time and read back on click. This
                // way a recycled holder always opens the row it was last bound to.
                holder.buttonRegister.tag = position
            holder.buttonRegister.setOnClickListener(object :View.OnClickListener{
                override fun onClick(view: View?) {
                    // The entry is looked up in list at click time. If swapList has changed the
                    // list since the last bind, this returns whatever entry now sits at that
                    // index.
                    val current = list[(holder as ItemViewHolder).buttonRegister.tag as Int]
                    navigateToLibraryCourseRegister(current)
                }
            })
            // Credits appear only when this preference flag is true and the course has a positive
            // creditPoints value. For example, 5 points shows the my_credits text followed by ":
            // 5".
            val moduleCreditsStatus = Helper.getBooleanFromPreference(context,"MODULE_SELFLEARNING_CREDITS")

            if (moduleCreditsStatus && current.creditPoints > 0) {
                val scoreTitle = context.getString(R.string.my_credits) +": "+current.creditPoints

                holder.tvCreditScore.setText(scoreTitle)
                holder.tvCreditScore.visibility = View.VISIBLE
            } else{
                holder.tvCreditScore.visibility = View.GONE
            }
        } else if(holder is ParticipantCourseLibraryAdapter.HeaderViewHolder && recommendedCourseList.isNotEmpty()) {
            // The progress view is swapped for the nested list only once recommended courses
            // exist. With an empty list, the header keeps the state its init set.
            holder.rlProgressContainer.visibility = View.GONE
            holder.recentRecyclerView.visibility = View.VISIBLE
        }
    }

    // MARK: Course Register RUN
    private fun navigateToLibraryCourseRegister(courseLibraryVo: CourseLibraryVo) {

        val bundle = Bundle()
        // eventId is passed as a string, so the dialog receives its text form.
        bundle.putString("EventId",courseLibraryVo.eventId.toString())
        if (courseLibraryVo.programOrCourse.equals("program"))
        {
            bundle.putString("CourseTitle",courseLibraryVo.programTitle)
            bundle.putBoolean("IsFromProgram",true)

        } else{
            bundle.putString("CourseTitle",courseLibraryVo.coursetitle)
            bundle.putBoolean("IsFromProgram",false)
        }
        bundle.putString("StartDate",courseLibraryVo.startDate)
        bundle.putString("Description",courseLibraryVo.description)
        bundle.putString("EndDate",courseLibraryVo.endDate)
        // The immediately invoked lambda yields false for "self_based" and true for every other
        // type. This matches the badge rule in onBindViewHolder.
        bundle.putBoolean("isInstructorLed",{if (courseLibraryVo.programCourseType.equals("self_based")) false else true}())

        val register = EventRegisterDialogFragment()
        // The dialog gets the refresh callback this adapter was built with, so whoever owns that
        // callback can react when registration finishes.
        register.setOnRefreshCallBack(onRefreshCallBack)
        register.setArguments(bundle)
        register.show(activity.supportFragmentManager, "EventRegister")

    }

    /**
     * ViewHolder for a single course or program row.
     */
    inner class ItemViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Views are looked up once when the holder is created, so binding does not repeat
         * findViewById for every row.
         */
        val dateContainer : View
        val tvCreditScore : TextView
        var tvCourseName: TextView
        var tvCourseDesc: TextView
        var ivCourseImage: ImageView
        var textViewStartDate: TextView
        var textViewEndDate: TextView
        var buttonRegister: Button
        var tvSelfPacedInstructorLed: TextView

        init {
            dateContainer = view.findViewById(com.cytenex.licious_academy.R.id.dateContainer)
            tvCreditScore = view.findViewById(com.cytenex.licious_academy.R.id.tvCreditScore)
            tvCourseName = view.findViewById(R.id.tv_course_name)
            tvCourseDesc = view.findViewById(R.id.tv_course_description)
            ivCourseImage = view.findViewById(R.id.iv_course_image)
            textViewStartDate = view.findViewById(R.id.textViewProgramCourseRowStartDate)
            textViewEndDate = view.findViewById(R.id.textViewProgramCourseRowEndDate)
            buttonRegister = view.findViewById(R.id.buttonProgramCourseLibraryRegister)
            tvSelfPacedInstructorLed = view.findViewById(R.id.txt_program_course_self_paced_instructor_led)

        }
    }

    inner class HeaderViewHolder(var view: View) : RecyclerView.ViewHolder(view) {

        /**
         * The nested list starts hidden while the progress container shows. onBindViewHolder
         * reverses that once recommended courses are present.
         */
        var recentRecyclerView: RecyclerView = view.findViewById(R.id.recentRecyclerView)
        var itemTitleHeader: TextView = view.findViewById(R.id.itemTitleHeader)
        var itemTitleFooter: TextView = view.findViewById(R.id.itemTitleFooter)
        var rlProgressContainer: View = view.findViewById(com.cytenex.licious_academy.R.id.rlProgressContainer)

        init {
            itemTitleHeader.text = context.getString(R.string.recommended_courses)
            itemTitleFooter.text = context.getString(R.string.tab_title_course_library)
            rlProgressContainer.visibility = View.VISIBLE
            recentRecyclerView.visibility = View.GONE

            // A horizontal LinearLayoutManager lets the recommended courses scroll sideways inside
            // the vertical outer list.
            recentRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            recentRecyclerView.isNestedScrollingEnabled = true
            recentRecyclerView.adapter = recentAdapter

        }
    }

    /**
     * Replaces the data in the "list" Array and refreshes the view
     *
     * @return void
     */
    fun swapList(facilitatorList: List<CourseLibraryVo>) {
        // Clearing and refilling the list, instead of replacing it, keeps the same list object
        // that click listeners read from.
        list.clear()
        list.addAll(facilitatorList)
        notifyDataSetChanged()
    }

    /**
     * Replaces the recommended courses and refreshes the view
     *
     * @return void
     */
    fun swapRecommendedList(recommendedList: List<CourseLibraryVo>) {
        recommendedCourseList.clear()
        recommendedCourseList.addAll(recommendedList)
        // The same entries go to the nested adapter, and this adapter is refreshed too so the
        // header can switch from its progress view.
        recentAdapter.swapRecommendedList(recommendedList)
        // notifyDataSetChanged rebinds every row, including the header, which is what flips its
        // visibility.
        notifyDataSetChanged()
    }

    /**
     * Creates the header or row ViewHolder for the given view type
     *
     * @return the ViewHolder
     */
    @SuppressLint("InflateParams")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View
        val layoutInflater = LayoutInflater.from(parent.context)

        // The header layout is inflated only for typeHeader. Every other view type gets the course
        // row layout.
        if (viewType == typeHeader) {
            // Passing parent with attachToRoot false applies the parent's layout params without
            // attaching the view, because RecyclerView attaches rows itself.
            view = layoutInflater.inflate(R.layout.recent_course_program_header, parent, false)
            return HeaderViewHolder(view)
        } else {
            view = layoutInflater.inflate(R.layout.program_course_library_row, parent, false)
            return ItemViewHolder(view)
        }

    }
}
