/*
 * Binds one row of an expandable career-progression list, using the bignerdranch ParentViewHolder:
 * a group row gets an expand/collapse icon, and a leaf item gets a checkbox or an icon for its
 * type. bind must run for each position. It chooses the layout by whether the item has children,
 * resets the views a recycled holder may have left set, and attaches click and check listeners
 * that forward to CareerProgressionDetailCallback along with the given cpId. The two expansion
 * overrides only swap the add and remove icons on imageToggle.
 */
package com.cytenex.calf.ui.participant.careerprogression.details

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView

import com.cytenex.calf.R
import com.cytenex.calf.model.CareerProgressChildVo
import com.cytenex.calf.utilities.http.CalfLog

import com.bignerdranch.expandablerecyclerview.ParentViewHolder
import com.bignerdranch.expandablerecyclerview.model.Parent

class ParentCourseViewHolder(
    itemView: View,
    private val context: Context,
    private val detailCallback: CareerProgressionDetailCallback
) : ParentViewHolder<Parent<Any?>?, Any?>(itemView) {
    private var imageToggle: ImageView = itemView.findViewById(R.id.imageViewExpand)
    private var tvParentCourseName: TextView = itemView.findViewById(R.id.tvName)
    private val checkBox: CheckBox = itemView.findViewById(R.id.checkList)
    private val ivType: ImageView = itemView.findViewById(R.id.ivType)
    private val ivStatus: ImageView = itemView.findViewById(R.id.ivStatus)

    /**
     * The icons here are the reverse of setExpanded's for the same flag, because this hook
     * receives the state before the toggle: a row that was expanded (true) is now collapsing, so
     * it shows the add icon.
     */
    override fun onExpansionToggled(expanded: Boolean) {
        super.onExpansionToggled(expanded)
        if (expanded) {
            imageToggle.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.baseline_add_black_24))
        } else {
            imageToggle.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.baseline_remove_black_24))
        }
    }

    @SuppressLint("NewApi")
    override fun setExpanded(expanded: Boolean) {
        super.setExpanded(expanded)
        if (expanded) {
            imageToggle.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.baseline_remove_black_24))
        } else {
            imageToggle.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.baseline_add_black_24))
        }
    }

    fun bind(parentCourse: CareerProgressChildVo, cpId: String) {
        tvParentCourseName.text = parentCourse.getTitle()

        CalfLog.d("Attended : "+parentCourse.getAttended())
        // A null child list throws here; an empty one marks the row as a leaf.
        val childList: List<CareerProgressChildVo> =
            parentCourse.getChildList()!!
        if (childList.size > 0) {
            imageToggle.visibility = View.VISIBLE
            // A recycled holder may have shown a leaf row: its checkbox, icons and click go.
            checkBox.visibility = View.GONE
            ivType.visibility = View.GONE
            ivStatus.visibility = View.GONE
            // The holder itself handles the click, so a tap toggles expansion instead of opening
            // content; this also replaces any leaf click lambda left by an earlier bind.
            itemView.setOnClickListener(this)
        } else {
            imageToggle.visibility = View.GONE
            // The old listener is removed before isChecked is set below, so restoring a recycled
            // row's state does not report a tap; the new listener is attached only after the state
            // is set.
            checkBox.setOnCheckedChangeListener(null)
            if (parentCourse.getType() != null) {
                // Attended items of any non-checklist type, Course included, get the plain status
                // icon; checklist rows set it in their own branch.
                if (parentCourse.getAttended() && parentCourse.getType() != "CheckList") {
                    ivStatus.visibility = View.VISIBLE
                } else {
                    ivStatus.visibility = View.GONE
                }
            }
            // The when yields true for the four types it styles and false for null, Course or
            // anything else; only false reaches the else branch, which hides both the checkbox and
            // the type icon.
            if (parentCourse.getType() != null && when (parentCourse.getType()) {
                    "CheckList" -> {
                        CalfLog.d("Coming parent")
                        checkBox.visibility = View.VISIBLE
                        ivType.visibility = View.GONE

                        // An attended checklist item is locked as checked, and its status icon is
                        // tinted green if the manager approved it and red otherwise; SRC_IN
                        // recolours the icon's opaque pixels.
                        if (parentCourse.getAttended()) {
                            checkBox.isEnabled = false
                            checkBox.isChecked = true
                            ivStatus.visibility = View.VISIBLE
                            val color = if (parentCourse.getManagerApproved())
                                R.color.completed_green
                            else
                                R.color.red
                            ivStatus.setColorFilter(androidx.core.content.ContextCompat.getColor(context, color), PorterDuff.Mode.SRC_IN)
                        } else {
                            checkBox.isEnabled = true
                            checkBox.isChecked = false
                        }

                        true
                    }

                    "Video" -> {
                        checkBox.visibility = View.GONE
                        ivType.setImageResource(R.drawable.ic_video)
                        ivType.visibility = View.VISIBLE
                        true
                    }

                    "ExternalCourse" -> {
                        checkBox.visibility = View.GONE
                        ivType.setImageResource(R.drawable.ic_attachment)
                        ivType.visibility = View.VISIBLE
                        true
                    }

                    "Attachment" -> {
                        checkBox.visibility = View.GONE
                        ivType.setImageResource(R.drawable.ic_attachment)
                        ivType.visibility = View.VISIBLE
                        true
                    }

                    else -> false
                }
            ) {

            } else {
                checkBox.visibility = View.GONE
                ivType.visibility = View.GONE
            }

            checkBox.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
                CalfLog.d("Manager Approval Required : "+parentCourse.getManagerApprovalRequired())
                // Checks on attended items are not forwarded; those checkboxes are also disabled
                // above.
                if (!parentCourse.getAttended()){
                    detailCallback.onCheckedChangeListener(isChecked, parentCourse.getManagerApprovalRequired(), parentCourse.getModuleId(), cpId)
                }
            }

            itemView.setOnClickListener {

                // Types without a branch, such as CheckList, ignore the tap; a checklist row acts
                // through its checkbox.
                when (parentCourse.getType()) {
                    "Course" -> {
                        CalfLog.d("type " + parentCourse.getType())
                        CalfLog.d("eventid " + parentCourse.getEventId())
                        CalfLog.d("ccourseid: " + parentCourse.getCourseId())
                        CalfLog.d("program id: " + parentCourse.getProgramId())

                        detailCallback.startCourse(parentCourse.getProgramId(),
                            parentCourse.getCourseId(), parentCourse.getEventId(), parentCourse.getTitle())
                    }
                    "Video" -> {
                        CalfLog.d("Child url: "+parentCourse.getUrl())
                        // A null URL throws; any URL containing "vimeo" opens the Vimeo player and
                        // every other URL, such as a youtu.be link, the YouTube one.
                        if (parentCourse.getUrl()!!.contains("vimeo")) {
                            detailCallback.startVimeoActivity(parentCourse.getUrl(), parentCourse.getTitle())
                        } else {
                            detailCallback.startYoutubeActivity(parentCourse.getUrl(), parentCourse.getTitle())
                        }
                    }
                    "Attachment" -> {
                        detailCallback.startAttachmentDetails(parentCourse.getUrl(), parentCourse.getTitle())
                    }
                    "ExternalCourse" -> {
                        detailCallback.startExternalCourse(parentCourse.getModuleId(), parentCourse.getTitle())
                    }
                }
            }
        }
    }

}
