/*
 * Binds one child item of a career progression to a list row and routes the row's taps to
 * CareerProgressionDetailCallback. bind first shows the title and the attended state, then picks a
 * checkbox or a type icon from the item's type string, and finally installs new listeners.
 * Checkbox changes report check-list progress, and taps on the title open the screen that matches
 * the type. The listeners capture the child and cpId of the latest bind, so a recycled row acts on
 * the item it currently shows.
 */
package com.cytenex.calf.ui.participant.careerprogression.details;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytenex.calf.R;
import com.cytenex.calf.model.CareerProgressChildVo;
import com.cytenex.calf.utilities.http.CalfLog;

import com.bignerdranch.expandablerecyclerview.ChildViewHolder;

public final class ChildCourseViewHolder extends ChildViewHolder<CareerProgressChildVo> {
    private final CareerProgressionDetailCallback detailCallback;
    private final TextView tvChildCourseName;
    private final CheckBox checkBox;
    private final ImageView ivType;
    private final ImageView ivStatus;

    public ChildCourseViewHolder(View itemView, CareerProgressionDetailCallback detailCallback) {
        super(itemView);
        this.detailCallback = detailCallback;
        tvChildCourseName = (TextView) itemView.findViewById(R.id.tvChildName);
        checkBox = (CheckBox) itemView.findViewById(R.id.checkList);
        ivType = (ImageView) itemView.findViewById(R.id.ivType);
        ivStatus = (ImageView) itemView.findViewById(R.id.ivStatus);
    }

    /**
     * Called for each item this row shows; cpId is only passed on to the checkbox callback.
     */
    public final void bind(final CareerProgressChildVo child, final String cpId) {
        tvChildCourseName.setText(
            child.getTitle());

        CalfLog.d("Coming child");

        // Clearing the listener first keeps the setChecked calls below, or a recycled row's old
        // listener, from reporting a change the user did not make.
        checkBox.setOnCheckedChangeListener(null);
        // An attended check-list item is shown checked and locked, while other attended types show
        // the status icon instead. Unattended items hide the status icon, and check-list boxes are
        // unlocked and unchecked.
        if (child.getAttended()) {
            if ("CheckList".equals(child.getType())) {
                ivStatus.setVisibility(View.GONE);
                checkBox.setEnabled(false);
                checkBox.setChecked(true);
            } else {
                ivStatus.setVisibility(View.VISIBLE);
            }
        } else {
            ivStatus.setVisibility(View.GONE);

            if ("CheckList".equals(child.getType())) {
                checkBox.setEnabled(true);
                checkBox.setChecked(false);
            }
        }

        // A missing type is handled like an unknown one
        String type = child.getType();
        switch (type != null ? type : "") {
            // Only check-list items show the checkbox; the other known types show an icon instead,
            // and ExternalCourse reuses the attachment icon.
            case "CheckList":
                checkBox.setVisibility(View.VISIBLE);
                ivType.setVisibility(View.GONE);
                break;
            case "Attachment":
                checkBox.setVisibility(View.GONE);
                ivType.setImageResource(R.drawable.ic_attachment);
                ivType.setVisibility(View.VISIBLE);
                break;
            case "Video":
                checkBox.setVisibility(View.GONE);
                ivType.setImageResource(R.drawable.ic_video);
                ivType.setVisibility(View.VISIBLE);
                break;
            case "ExternalCourse":
                checkBox.setVisibility(View.GONE);
                ivType.setImageResource(R.drawable.ic_attachment);
                ivType.setVisibility(View.VISIBLE);
                break;
            case "Survey":
                checkBox.setVisibility(View.GONE);
                ivType.setImageResource(R.drawable.ic_survey);
                ivType.setVisibility(View.VISIBLE);
                break;
            case "Assessment":
                checkBox.setVisibility(View.GONE);
                ivType.setImageResource(R.drawable.ic_assessment);
                ivType.setVisibility(View.VISIBLE);
                break;
            default:
                checkBox.setVisibility(View.GONE);
                ivType.setVisibility(View.GONE);
                break;
        }

        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Attended items never report. For example, ticking an unattended item sends true
            // along with its approval flag, its module id and the cpId given to bind.
            if (!child.getAttended()) {
                detailCallback.onCheckedChangeListener(
                    isChecked,
                    child.getManagerApprovalRequired(),
                    child.getModuleId(),
                    cpId
                );
            }
        });

        tvChildCourseName.setOnClickListener(view -> {
            CalfLog.d("Child TYPe: " + child.getType());
            String childType = child.getType();
            // Items without a type ignore taps on the title.
            if (childType == null) {
                return;
            }
            switch (childType) {
                case "ExternalCourse":
                    detailCallback.startExternalCourse(child.getModuleId(), child.getTitle());
                    break;
                case "Assessment":
                    detailCallback.startAssessmentActivity();
                    break;
                case "Video": {
                    CalfLog.d("Child url: " + child.getUrl());
                    String url = child.getUrl();
                    // Any URL containing vimeo opens the Vimeo player, and every other video URL
                    // is treated as YouTube.
                    if (url.contains("vimeo")) {
                        detailCallback.startVimeoActivity(child.getUrl(), child.getTitle());
                    } else {
                        detailCallback.startYoutubeActivity(child.getUrl(), child.getTitle());
                    }
                    break;
                }
                case "Attachment":
                    detailCallback.startAttachmentDetails(child.getUrl(), child.getTitle());
                    break;
                // Course only logs; CheckList, Survey and unknown types fall to the default and do
                // nothing on tap.
                case "Course":
                    CalfLog.d("reached here");
                    break;
                default:
                    break;
            }
        });
    }
}
