/*
 * Lists the deliveries of either courses or programs, chosen once by isProgramDelivery at
 * construction. That flag picks which of the two lists is counted and bound, and the other one is
 * never shown. Each bind fills the row's name and type and builds a fresh intent for the detail
 * screen with the delivery's name, id and courses, adding dates and certificate for a program. The
 * row's click listener captures that intent, so the context passed in must be an Activity for
 * startActivityForResult.
 */
package com.cytenex.calf.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytenex.calf.R;
import com.cytenex.calf.model.FacilitatorCourse;
import com.cytenex.calf.model.FacilitatorCourseDelivery;
import com.cytenex.calf.model.FacilitatorProgramDelivery;
import com.cytenex.calf.ui.facilitator.activity.FacilitatorDeliveryDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the deliveries (batches) of one course or one program, as the list activity fetched
 * them. A tap opens FacilitatorDeliveryDetailActivity for result with request code 12, on which
 * the list reloads when the detail reports a change.
 */
public class CourseDeliveyAdapter extends RecyclerView.Adapter<CourseDeliveyAdapter.ViewHolder>
{
    private Context context;
    /**
     * Fixed for the adapter's life; swapping in the list that doesn't match it only triggers a
     * rebind and changes nothing on screen.
     */
    private boolean isProgramDelivery;
    private List<FacilitatorCourseDelivery> courseDeliveryList;
    private List<FacilitatorProgramDelivery> programDeliveryList;

    public CourseDeliveyAdapter(Context context, boolean isProgramDelivery)
    {
        this.context = context;
        this.isProgramDelivery = isProgramDelivery;
        this.courseDeliveryList = new ArrayList<>();
        this.programDeliveryList = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(this.context).inflate(R.layout.delivery_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount()
    {
        // Example: a program adapter holding 3 program deliveries and 5 course deliveries shows 3
        // rows.
        return isProgramDelivery ? programDeliveryList.size() : courseDeliveryList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        // A new intent on each bind, so a recycled row's listener never keeps a previous
        // delivery's extras.
        final Intent intent = new Intent(context, FacilitatorDeliveryDetailActivity.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, a detail instance already in the task is brought forward
        // with the activities above it closed, instead of a second one being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("isProgramDelivery", isProgramDelivery);
        List<FacilitatorCourse> courseList;
        if (isProgramDelivery)
        {
            FacilitatorProgramDelivery programDelivery = programDeliveryList.get(position);
            holder.tvDeliveryName.setText(programDelivery.programDeliveryName);
            holder.tvDeliveryType.setText(programDelivery.programDeliveryType);
            intent.putExtra("DeliveryName", programDelivery.programDeliveryName);
            intent.putExtra("DeliveryId", programDelivery.programDeliveryId);
            // A program delivery has its own dates and certificate; a course delivery's come from
            // its course.
            intent.putExtra("StartDate", programDelivery.programStartDate);
            intent.putExtra("EndDate", programDelivery.programEndDate);
            intent.putExtra("FileUrl", programDelivery.certificationUrl);
            intent.putExtra("FileName", programDelivery.certificateName);
            courseList = programDelivery.courseList;
        }
        else
        {
            FacilitatorCourseDelivery courseDelivery = courseDeliveryList.get(position);
            holder.tvDeliveryName.setText(courseDelivery.courseDeliveryName);
            holder.tvDeliveryType.setText(courseDelivery.courseDeliveyType);
            intent.putExtra("DeliveryName", courseDelivery.courseDeliveryName);
            intent.putExtra("DeliveryId", courseDelivery.courseDeliveryId);
            courseList = courseDelivery.courseList;
        }
        // The detail pages one course at a time, so a delivery without a course list gets an empty
        // one.
        intent.putParcelableArrayListExtra("CourseList",
                courseList != null ? new ArrayList<>(courseList) : new ArrayList<FacilitatorCourse>());

        holder.view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ((Activity) context).startActivityForResult(intent, 12);
            }
        });
    }

    public void swapCourseDeliveryList(List<FacilitatorCourseDelivery> dataList)
    {
        // Keeps the caller's list itself, not a copy, so changes the caller makes to it later are
        // shown at the next rebind.
        this.courseDeliveryList = dataList;
        notifyDataSetChanged();
    }

    public void swapProgramDeliveryList(List<FacilitatorProgramDelivery> dataList)
    {
        this.programDeliveryList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Holds the row's root view for the click listener and the two labels, found once per inflated
     * row.
     */
    class ViewHolder extends RecyclerView.ViewHolder
    {
        View view;
        TextView tvDeliveryName, tvDeliveryType;

        ViewHolder(View view)
        {
            super(view);
            this.view = view;
            tvDeliveryName = (TextView) view.findViewById(R.id.tv_delivery_name);
            tvDeliveryType = (TextView) view.findViewById(R.id.tv_delivery_type);
        }
    }
}
