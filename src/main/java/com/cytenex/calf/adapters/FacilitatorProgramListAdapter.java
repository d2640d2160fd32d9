/*
 * Shows a facilitator's programs using the same row layout as the course list, with program name,
 * description and image. Tapping a row opens the program's course list screen, passing every
 * program field it needs and a copy of its course list, with no network call. Tapping the
 * event-list icon opens the delivery list in program mode. The list starts empty and is replaced
 * as a whole through swapList.
 */
package com.cytenex.calf.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cytenex.calf.R;
import com.cytenex.calf.model.FacilitatorProgram;
import com.cytenex.calf.ui.facilitator.activity.FacilitatorActivity;
import com.cytenex.calf.ui.facilitator.activity.FacilitatorDeliveryListActivity;
import com.cytenex.calf.ui.facilitator.activity.FacilitatorProgramCoursesActivity;
import com.cytenex.calf.utilities.CalfApplication;
import com.cytenex.calf.utilities.Helper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

public class FacilitatorProgramListAdapter extends RecyclerView.Adapter<FacilitatorProgramListAdapter.ViewHolder>
{
    private Context context;
    private List<FacilitatorProgram> facilitatorProgramList;

    private int imageWidth;

    public FacilitatorProgramListAdapter(Context context)
    {
        this.context = context;
        this.facilitatorProgramList = new ArrayList<>();
        this.imageWidth = Helper.getDisplayWidth(this.context)/2;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Reuses the course row layout, so the holder's course-named views hold program data here.
        View view = LayoutInflater.from(this.context).inflate(R.layout.facilitotor_course_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount()
    {
        return this.facilitatorProgramList.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position)
    {
        final FacilitatorProgram facilitatorProgram = this.facilitatorProgramList.get(position);
        holder.tvCourseName.setText(facilitatorProgram.programName);
        holder.tvCourseDesc.setText(facilitatorProgram.programDescription);

        RequestCreator requestCreator;
        // A non-empty image URL loads through the app's shared Picasso with a placeholder;
        // otherwise only the no-image drawable is loaded, with no network request.
        if(facilitatorProgram.programImage !=null && !facilitatorProgram.programImage.isEmpty()){
            requestCreator = ((CalfApplication) this.context.getApplicationContext()).getPicasso().load(facilitatorProgram.programImage);
            requestCreator.placeholder(R.drawable.no_img);
        } else {
            requestCreator = Picasso.get().load(R.drawable.no_img);
        }
        requestCreator.into(holder.ivCourseImage);

        holder.view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Copied into an ArrayList because the parcelable extra needs that type. The
                // program's courseList must not be null, or this constructor throws
                // NullPointerException when the row is tapped.
                ArrayList courseList = new ArrayList<>(facilitatorProgram.courseList);
                Intent courseIntent = new Intent(context, FacilitatorProgramCoursesActivity.class);
                // CLEAR_TOP returns to an existing instance of the target screen and drops
                // anything above it.
                courseIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                courseIntent.putExtra("ProgramName", facilitatorProgram.programName);
                courseIntent.putExtra("CoverImage", facilitatorProgram.programImage);
                courseIntent.putExtra("CourseDetail", facilitatorProgram.programDescription);
                courseIntent.putParcelableArrayListExtra("CourseList", courseList);
                // This key is "program_id", unlike the capitalised keys beside it, and the
                // receiving screen must read it with the same spelling.
                courseIntent.putExtra("program_id", facilitatorProgram.programId);
                courseIntent.putExtra("AboutCourse", facilitatorProgram.programLongDesc);
                courseIntent.putExtra("Requirements", facilitatorProgram.programRequirements);
                courseIntent.putExtra("WhatYouLearn", facilitatorProgram.programWhatILearn);
                courseIntent.putExtra("PreviewVideoURL", facilitatorProgram.previewVideoUrl);

                context.startActivity(courseIntent);
            }
        });
        holder.ivEventList.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent nextIntent = new Intent(context, FacilitatorDeliveryListActivity.class);
                nextIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                nextIntent.putExtra("ProgramName", facilitatorProgram.programName);
                nextIntent.putExtra("program_id", facilitatorProgram.programId);
                // true switches the delivery list to program mode and pairs with the ProgramName
                // and program_id keys above; the course adapter sends CourseId with false.
                nextIntent.putExtra("isProgramDelivery", true);
                // The shared-element transition needs the context to be a FacilitatorActivity.
                // Before Lollipop the screen starts without animation.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                {
                    String courseNameTransition = context.getString(R.string.transition_course_name);
                    ActivityOptionsCompat transitionActivityOptions = ActivityOptionsCompat
                            .makeSceneTransitionAnimation((FacilitatorActivity) context, holder.tvCourseName, courseNameTransition);
                    androidx.core.content.ContextCompat.startActivity(context,nextIntent,transitionActivityOptions.toBundle());
                }
                else
                {
                    context.startActivity(nextIntent);
                }
            }
        });
    }

    /**
     * The list is stored by reference, with no copy, and every row is rebound.
     */
    public void swapList(List<FacilitatorProgram> dataList)
    {
        this.facilitatorProgramList = dataList;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder
    {
        View view;
        TextView tvCourseName, tvCourseDesc;
        ImageView ivEventList,ivCourseImage;

        ViewHolder(View view)
        {
            super(view);
            this.view = view;
            tvCourseName = (TextView) view.findViewById(R.id.tv_course_name);
            tvCourseDesc = (TextView) view.findViewById(R.id.tv_course_description);
            // Unlike the course adapter, this holder never hides the event-list icon, so it keeps
            // the layout's own visibility.
            ivEventList = (ImageView) view.findViewById(R.id.iv_event_list);
            ivCourseImage = (ImageView) view.findViewById(R.id.iv_course_image);
        }
    }

}
