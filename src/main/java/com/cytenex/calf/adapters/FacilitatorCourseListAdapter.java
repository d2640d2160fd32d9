/*
 * Shows a facilitator's courses as rows with title, description and cover image. Tapping a row
 * first fetches the course's components on a background task, then opens the course detail screen
 * with both the row's fields and the fetched data. Tapping the event-list icon opens the delivery
 * list for that course straight away. The list starts empty and is replaced as a whole through
 * swapList. When the adapter is built for a program, the event-list icon is hidden in every row.
 */
package com.cytenex.calf.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cytenex.calf.R;
import com.cytenex.calf.model.Course;
import com.cytenex.calf.model.FacilitatorCourse;
import com.cytenex.calf.model.TrainingMaterialVo;
import com.cytenex.calf.ui.facilitator.activity.CourseDetailActivity;
import com.cytenex.calf.ui.facilitator.activity.FacilitatorActivity;
import com.cytenex.calf.ui.facilitator.activity.FacilitatorDeliveryListActivity;
import com.cytenex.calf.utilities.CalfApplication;
import com.cytenex.calf.utilities.ConfirmationAlertCallback;
import com.cytenex.calf.utilities.Helper;
import com.cytenex.calf.utilities.MessageBox;
import com.cytenex.calf.utilities.http.CALFException;
import com.cytenex.calf.utilities.http.CalfServiceFactory;
import com.cytenex.calf.utilities.http.Response;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class FacilitatorCourseListAdapter extends RecyclerView.Adapter<FacilitatorCourseListAdapter.ViewHolder>
{
    private Context context;
    private List<FacilitatorCourse> facilitatorCourseList;
    /**
     * Read by the inner ViewHolder when each holder is created, so it must be set before any row
     * is inflated; it is fixed for the adapter's lifetime.
     */
    private boolean isFromProgram;

    private int imageWidth;

    public FacilitatorCourseListAdapter(Context context, boolean isFromProgram)
    {
        this.context = context;
        this.isFromProgram = isFromProgram;
        this.facilitatorCourseList = new ArrayList<>();
        this.imageWidth = Helper.getDisplayWidth(this.context)/2;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(this.context).inflate(R.layout.facilitotor_course_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount()
    {
        return this.facilitatorCourseList.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position)
    {
        // The position must be within the list most recently passed to swapList, because
        // getItemCount reports that list's size.
        final FacilitatorCourse facilitatorCourse = this.facilitatorCourseList.get(position);
        holder.tvCourseName.setText(facilitatorCourse.courseTitle);
        holder.tvCourseDesc.setText(facilitatorCourse.courseDescription);

        RequestCreator requestCreator;
        // A non-empty image URL is loaded through the application's shared Picasso instance, with
        // the no-image drawable shown until the download finishes. A null or empty URL skips the
        // network and loads only the drawable through the default Picasso singleton.
        if(facilitatorCourse.courseImage !=null && !facilitatorCourse.courseImage.isEmpty()) {
            requestCreator = ((CalfApplication) this.context.getApplicationContext()).getPicasso().load(facilitatorCourse.courseImage);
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
                // The fetch runs on the thread pool, so taps on several rows can run their fetches
                // in parallel instead of queueing on the serial executor. Each tap starts its own
                // task and its own progress dialog.
                new CourseComponentsAsync(context, facilitatorCourse).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
        holder.ivEventList.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent nextIntent = new Intent(context, FacilitatorDeliveryListActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP reuses an existing delivery list screen in the back
                // stack and drops the screens above it, rather than stacking a second copy.
                nextIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                nextIntent.putExtra("CourseTitle", facilitatorCourse.courseTitle);
                nextIntent.putExtra("CourseId", facilitatorCourse.courseId);
                // This tells the delivery list to use the course keys; the program adapter sends
                // true with program keys instead.
                nextIntent.putExtra("isProgramDelivery", false);
                // From Lollipop onward, the course name view is passed as a shared element so it
                // animates into the next screen. This cast requires the adapter's context to be a
                // FacilitatorActivity, or the tap throws ClassCastException.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                {
                    String courseNameTransition = context.getString(R.string.transition_course_name);
                    ActivityOptionsCompat transitionActivityOptions = ActivityOptionsCompat
                        .makeSceneTransitionAnimation((FacilitatorActivity) context, holder.tvCourseName, courseNameTransition);
                    androidx.core.content.ContextCompat.startActivity(context,nextIntent,transitionActivityOptions.toBundle());
                } else
                {
                    context.startActivity(nextIntent);
                }
            }
        });
    }

    /**
     * The given list is kept by reference and not copied, so the caller owns it. Later changes the
     * caller makes to it appear only after another notify call.
     */
    public void swapList(List<FacilitatorCourse> dataList)
    {
        this.facilitatorCourseList = dataList;
        // Every visible row is rebound, because no finer change information is available.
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
            ivEventList = (ImageView) view.findViewById(R.id.iv_event_list);
            ivCourseImage = (ImageView) view.findViewById(R.id.iv_course_image);

            // INVISIBLE hides the icon but keeps its space, so the row layout looks the same in
            // program and course mode.
            if(isFromProgram)
            {
                ivEventList.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * One task per tap. onPreExecute shows a progress dialog on the UI thread, doInBackground
     * fetches the course, and onPostExecute hides the dialog and either navigates or reports the
     * error.
     */
    @SuppressLint("StaticFieldLeak")
    private class CourseComponentsAsync extends AsyncTask<Void, Void, Response<Course>>
    {
        private Context context;
        private MessageBox progress;
        private FacilitatorCourse facilitatorCourse;

        CourseComponentsAsync(Context context, FacilitatorCourse facilitatorCourse)
        {
            this.context = context;
            this.facilitatorCourse = facilitatorCourse;
        }

        @Override
        protected Response<Course> doInBackground(Void... params)
        {
            // Starts with a default response, so the caught-exception path still returns a
            // non-null object that carries the throwable to onPostExecute.
            Response<Course> response = new Response<>();
            try
            {
                response = CalfServiceFactory.getCALFService(context)
                    .fetchFacilitatorCourseComponents(facilitatorCourse.courseId);
            }
            catch (CALFException | JSONException | IOException e)
            {
                e.printStackTrace();
                response.setThrowable(e);
            }
            return response;
        }

        @Override
        protected void onPostExecute(Response<Course> response)
        {
            super.onPostExecute(response);
            // Null-checked because progress is assigned only in onPreExecute.
            if (this.progress != null)
            {
                this.progress.hideProgress();
            }
            if (response.isSuccess() && response.getResult() != null)
            {
                // putParcelableArrayListExtra needs ArrayList instances. Copying into fresh lists
                // also means a null or empty list from the server arrives as an empty list, never
                // as null.
                ArrayList<Course.CourseComponents> courseDetailList = new ArrayList<>();
                ArrayList<TrainingMaterialVo> trainingMaterialList = new ArrayList<>();
                Course course = response.getResult();

                if(course.courseComponentsList != null && course.courseComponentsList.size() > 0)
                {
                    courseDetailList.addAll(course.courseComponentsList);
                }
                if(course.trainingMaterialVoList != null && course.trainingMaterialVoList.size() > 0)
                {
                    trainingMaterialList.addAll(course.trainingMaterialVoList);
                }

                boolean isCustom = false;
                // Only a case-insensitive "yes" counts as custom. For example, "YES" gives true,
                // while "no" or a null value gives false.
                if(this.facilitatorCourse.customCourse != null)
                {
                    isCustom = this.facilitatorCourse.customCourse.equalsIgnoreCase("yes");
                }

                // Display fields such as title, type, cover image and preview video come from the
                // tapped row. The long description, requirements, learning outcomes, materials and
                // time spent come from the fetched course.
                Intent courseDetailIntent = new Intent(this.context, CourseDetailActivity.class);
                courseDetailIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                courseDetailIntent.putExtra("CourseTitle", this.facilitatorCourse.courseTitle);
                courseDetailIntent.putParcelableArrayListExtra("CourseDetailList", courseDetailList);
                courseDetailIntent.putExtra("CourseId", this.facilitatorCourse.courseId);
                courseDetailIntent.putExtra("CourseType", this.facilitatorCourse.courseType);
                courseDetailIntent.putExtra("CourseDetail", this.facilitatorCourse.courseDescription);
                courseDetailIntent.putExtra("CoverImage", this.facilitatorCourse.courseImage);
                courseDetailIntent.putExtra("IsCustomCourse", isCustom);
                courseDetailIntent.putExtra("IsFromFacilitator", true);
                courseDetailIntent.putExtra("PreviewVideoURL", this.facilitatorCourse.previewVideoUrl);
                courseDetailIntent.putExtra("AboutCourse", course.courseDescription);
                courseDetailIntent.putExtra("Requirements", course.courseRequirements);
                courseDetailIntent.putExtra("WhatYouLearn", course.courseWhatILearn);
                courseDetailIntent.putParcelableArrayListExtra("TrainingMaterials", trainingMaterialList);
                courseDetailIntent.putExtra("TimeSpent", course.timeSpent);
                context.startActivity(courseDetailIntent);

            }
            else if(response.getServerMessage() != null
                && response.getServerMessage().equalsIgnoreCase("User Token not valid"))
            {
                Helper.showConfirmAlertOneButton(this.context, context.getString(R.string.session_expires), new ConfirmationAlertCallback()
                {
                    @Override
                    public void onPositiveButtonClick()
                    {
                        // Only the positive button acts; the negative and neutral callbacks do
                        // nothing.
                        Helper.navigateToLoginActivity(context);
                    }

                    @Override
                    public void onNegativeButtonClick() { }

                    @Override
                    public void onNeutralButtonClick() { }
                });
            }
            else if(response.getServerMessage() != null && !response.getServerMessage().isEmpty())
            {
                // Any other non-empty server message is shown verbatim, with the app name as the
                // title.
                Helper.showAlert(this.context, this.context.getString(R.string.app_name), response.getServerMessage());
            }
            else
            {
                // Reached when no usable server message exists, including exceptions caught in
                // doInBackground that left the message null or empty.
                Toast.makeText(this.context, this.context.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        }
        @Override
        protected void onPreExecute()
        {
            // Built here instead of in the constructor so the dialog is created on the UI thread
            // just before the background work starts.
            this.progress = new MessageBox(this.context, this.context.getResources().getString(R.string.processing_request), this.context.getResources().getString(R.string.please_wait));
            this.progress.showProgress();
            super.onPreExecute();
        }
    }
}
