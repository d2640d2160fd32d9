/*
 * Lists the courses of an event in a RecyclerView, each row showing a title and start and end
 * dates, plus an attendance area for facilitators. Rows come from an internal list that swapList
 * appends to before redrawing. When the adapter is built for a facilitator, a row whose item
 * requires attendance shows a mark button. The item's attendance type picks the screen: type "1"
 * opens MarkAttendanceActivity with the course's own dates, type "2" opens AttendanceListActivity
 * with the event dates given to the constructor, and any other type does nothing.
 */
package com.cytenex.calf.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytenex.calf.R;
import com.cytenex.calf.model.EventDetailVo;
import com.cytenex.calf.ui.facilitator.activity.AttendanceListActivity;
import com.cytenex.calf.ui.facilitator.activity.MarkAttendanceActivity;
import com.cytenex.calf.utilities.Helper;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Adapter class for Event detail.
 */
public final class EventDetailAdapter extends  RecyclerView.Adapter<EventDetailAdapter.ViewHolder>{

    /**
     * Used to inflate rows and to start the attendance screens.
     */
    private final Context context;
    /**
     * Fixed at construction; when false, every row hides its attendance area.
     */
    private final boolean isFromFacilitator;
    /**
     * Event-level dates that are passed only to the daily attendance screen; both must be non-null
     * when the adapter is built.
     */
    private final String eventStartDate;
    private final String eventEndDate;
    /**
     * Only grows, because swapList appends and nothing removes items.
     */
    private final List<EventDetailVo> eventDetailVoList;

    public EventDetailAdapter(Context context, boolean isFromFacilitator, String eventStartDate, String eventEndDate) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(eventStartDate, "eventStartDate");
        Intrinsics.checkParameterIsNotNull(eventEndDate, "eventEndDate");
        this.context = context;
        this.isFromFacilitator = isFromFacilitator;
        this.eventStartDate = eventStartDate;
        this.eventEndDate = eventEndDate;
        this.eventDetailVoList = new ArrayList<>();
    }

    /**
     * Method used to get size of event detail list.
     */
    @Override
    public int getItemCount() {
        return eventDetailVoList.size();
    }
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        final EventDetailVo eventDetailVo = eventDetailVoList.get(position);

        // Both branches set the container's visibility because holders are reused across rows.
        if (isFromFacilitator) {
            holder.getAttendanceContainer().setVisibility(View.VISIBLE);

            // Only the value 1 counts as required; any other value shows the N/A label instead of
            // the button.
            if (eventDetailVo.getAttendanceRequired()==1) {
                holder.getBtnMarkAttendance().setVisibility(View.VISIBLE);
                holder.getTvNA().setVisibility(View.GONE);
            } else {
                holder.getBtnMarkAttendance().setVisibility(View.GONE);
                holder.getTvNA().setVisibility(View.VISIBLE);
            }

            // Set on every facilitator row even when the button is hidden, and it captures this
            // row's item.
            holder.getBtnMarkAttendance().setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    Intent intent;

                    // areEqual is null-safe, so a null type fails both checks and the click
                    // returns without starting anything.
                    if (Intrinsics.areEqual(eventDetailVo.getAttendanceType(), "1")) {
                        intent = new Intent(context, MarkAttendanceActivity.class);
                        intent.setFlags(67108864);
                        intent.putExtra("CourseId", eventDetailVo.getCourseId());
                        intent.putExtra("EventId", eventDetailVo.getEventId());
                        intent.putExtra("AttendanceType", "Once");
                        // Once-type attendance uses the course's own dates.
                        intent.putExtra("StartDate", eventDetailVo.getCourseStartDate());
                        intent.putExtra("EndDate", eventDetailVo.getCourseEndDate());
                    } else {
                        if(!Intrinsics.areEqual(eventDetailVo.getAttendanceType(), "2")) {
                            return;
                        }

                        intent = new Intent(context, AttendanceListActivity.class);
                        intent.setFlags(67108864);
                        intent.putExtra("CourseId", eventDetailVo.getCourseId());
                        intent.putExtra("EventId", eventDetailVo.getEventId());
                        intent.putExtra("AttendanceType", "Daily");
                        // Daily attendance uses the event-wide dates from the constructor, not the
                        // course dates.
                        intent.putExtra("StartDate", eventStartDate);
                        intent.putExtra("EndDate", eventEndDate);
                    }

                    // Added to whichever intent was built; the early return above skips it.
                    intent.putExtra("DeliveryName", eventDetailVo.getCourseTitle());
                    context.startActivity(intent);
                }
            });
        } else {
            holder.getAttendanceContainer().setVisibility(View.GONE);
        }

        holder.getTvCourseName().setText(eventDetailVo.getCourseTitle());
        // Both dates are reformatted from the stored pattern into a weekday, month, day and year
        // label.
        holder.getTvCourseStartDate().setText(Helper.parseDate(eventDetailVo.getCourseStartDate(),"yyyy-MM-dd hh:mm:ss", "EEE MMM dd yyyy"));
        holder.getTvCourseEndDate().setText(Helper.parseDate(eventDetailVo.getCourseEndDate(),"yyyy-MM-dd hh:mm:ss", "EEE MMM dd yyyy"));


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // Does not attach to the parent because RecyclerView adds the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.event_detail_row, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
        EventDetailAdapter.ViewHolder eventViewHolder=new EventDetailAdapter.ViewHolder(view);
        return eventViewHolder;
    }

    /**
     * Method to update the existing data
     */
    public final void swapList(List<EventDetailVo> eventDetailVoList) {
        Intrinsics.checkParameterIsNotNull(eventDetailVoList, "eventDetailVoList");
        // Items are appended to those already held, so passing the same list twice shows each
        // entry twice; an empty list only triggers a redraw.
        this.eventDetailVoList.addAll(eventDetailVoList);
        notifyDataSetChanged();
    }

    /**
     * Resolves its six child views once in the constructor, and each lookup throws if its id is
     * missing from the row layout.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {


        private TextView tvCourseName;
        private TextView tvCourseStartDate;
        private TextView tvCourseEndDate;
        private View attendanceContainer;
        private TextView btnMarkAttendance;
        private TextView tvNA;
        private View view;

        public ViewHolder(View view) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "view");

            this.view = view;

            View foundView = this.view.findViewById(R.id.tvCourseName);
            Intrinsics.checkExpressionValueIsNotNull(foundView, "view.findViewById(R.id.tvCourseName)");
            tvCourseName = (TextView) foundView;

            foundView = this.view.findViewById(R.id.tvCourseStartDate);
            Intrinsics.checkExpressionValueIsNotNull(foundView, "view.findViewById(R.id.tvCourseStartDate)");
            tvCourseStartDate = (TextView) foundView;

            foundView = this.view.findViewById(R.id.tvCourseEndDate);
            Intrinsics.checkExpressionValueIsNotNull(foundView, "view.findViewById(R.id.tvCourseEndDate)");
            tvCourseEndDate = (TextView) foundView;

            foundView = this.view.findViewById(R.id.attendance_container);
            Intrinsics.checkExpressionValueIsNotNull(foundView, "view.findViewById(R.id.attendance_container)");
            attendanceContainer = foundView;

            foundView = this.view.findViewById(R.id.btnMarkAttendance);
            Intrinsics.checkExpressionValueIsNotNull(foundView, "view.findViewById(R.id.btnMarkAttendance)");
            // The mark-attendance control is a TextView used as a button.
            btnMarkAttendance = (TextView) foundView;

            foundView = this.view.findViewById(R.id.tv_na);
            Intrinsics.checkExpressionValueIsNotNull(foundView, "view.findViewById(R.id.tv_na)");
            tvNA = (TextView) foundView;

        }

        public final View getAttendanceContainer() {
            return attendanceContainer;
        }

        public final TextView getBtnMarkAttendance() {
            return btnMarkAttendance;
        }

        public final TextView getTvCourseEndDate() {
            return tvCourseEndDate;
        }

        public final TextView getTvCourseName() {
            return tvCourseName;
        }

        public final TextView getTvCourseStartDate() {
            return tvCourseStartDate;
        }

        public final TextView getTvNA() {
            return tvNA;
        }

        public final View getView() {
            return view;
        }

        /**
         * Setters reject null and replace the cached reference that onBindViewHolder reads through
         * the getters.
         */
        public final void setAttendanceContainer(View attendanceContainer) {
            Intrinsics.checkParameterIsNotNull(attendanceContainer, "<set-?>");
            this.attendanceContainer = attendanceContainer;
        }

        public final void setBtnMarkAttendance(TextView btnMarkAttendance) {
            Intrinsics.checkParameterIsNotNull(btnMarkAttendance, "<set-?>");
            this.btnMarkAttendance = btnMarkAttendance;
        }

        public final void setTvCourseEndDate(TextView tvCourseEndDate) {
            Intrinsics.checkParameterIsNotNull(tvCourseEndDate, "<set-?>");
            this.tvCourseEndDate = tvCourseEndDate;
        }

        public final void setTvCourseName(TextView tvCourseName) {
            Intrinsics.checkParameterIsNotNull(tvCourseName, "<set-?>");
            this.tvCourseName = tvCourseName;
        }

        public final void setTvCourseStartDate(TextView tvCourseStartDate) {
            Intrinsics.checkParameterIsNotNull(tvCourseStartDate, "<set-?>");
            this.tvCourseStartDate = tvCourseStartDate;
        }

        public final void setTvNA(TextView tvNA) {
            Intrinsics.checkParameterIsNotNull(tvNA, "<set-?>");
            this.tvNA = tvNA;
        }

        public final void setView(View view) {
            Intrinsics.checkParameterIsNotNull(view, "<set-?>");
            this.view = view;
        }
    }

}
