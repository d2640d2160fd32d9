/*
 * Lists training items in a RecyclerView and opens a matching viewer when a row is tapped.
 * onCreateViewHolder inflates a shared row layout, and its ViewHolder hides the unused type label
 * and status icon. onBindViewHolder sets the title and an attachment or video icon from the item's
 * type string, then installs a click listener. On a tap, the type and the URL decide which
 * activity starts. No activity starts when the adapter was built with isClickable false.
 */
package com.cytenex.calf.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytenex.calf.R;
import com.cytenex.calf.model.TrainingMaterialVo;
import com.cytenex.calf.ui.common.activity.MediaActivityNew;
import com.cytenex.calf.ui.facilitator.activity.AttachmentDetailActivity;
import com.cytenex.calf.ui.facilitator.activity.YouTubeVideoPlayerActivity;
import com.cytenex.calf.utilities.Helper;

import java.util.List;

/**
 * Training Material Adapter which is used to show the Training material screen. An item is either
 * a video URL (Vimeo, YouTube or a direct link) or an attachment.
 */
public final class TrainingMaterialAdapter extends RecyclerView.Adapter<TrainingMaterialAdapter.ViewHolder> {
    private final Context context;
    private final List<TrainingMaterialVo> trainingMaterialVoList;
    /**
     * Read only inside the click listener, so a non-clickable adapter still binds and shows every
     * row but never starts an activity.
     */
    private final boolean isClickable;

    public TrainingMaterialAdapter(Context context, List<TrainingMaterialVo> trainingMaterialVoList,
            boolean isClickable) {
        this.context = context;
        this.trainingMaterialVoList = trainingMaterialVoList;
        this.isClickable = isClickable;
    }

    @Override
    public int getItemCount() {
        return trainingMaterialVoList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (trainingMaterialVoList == null) {
            return;
        }
        final TrainingMaterialVo trainingMaterialVo = trainingMaterialVoList.get(position);
        holder.getName().setText(trainingMaterialVo.getTitle());
        // The two type checks differ: "attachment" matches in any letter case, while "video_url"
        // must match exactly; "Video_URL", for example, gets neither icon and starts nothing on
        // click.
        if ("attachment".equalsIgnoreCase(trainingMaterialVo.getType())) {
            holder.getIvType().setImageResource(R.drawable.ic_attachment);
        } else if ("video_url".equals(trainingMaterialVo.getType())) {
            holder.getIvType().setImageResource(R.drawable.ic_video);
        }
        // Each bind replaces the previous listener with one holding this position's item, so a
        // recycled row never opens the item it showed before.
        holder.getView().setOnClickListener(new View.OnClickListener() {
            /***
             * Using a flag to manage the click functionality .If we find just to view the cell we don't want to do any kind of click
             */
            @Override
            public void onClick(View view) {
                if (!isClickable) {
                    return;
                }
                Intent intent;
                if ("video_url".equals(trainingMaterialVo.getType())) {
                    if (trainingMaterialVo.getVideoURL().contains("player.vimeo.com")) {
                        // For Vimeo, the value from Helper.getVimeoVideoId goes out as video_url
                        // instead of the full URL the other branches send.
                        String videoUrl = Helper.getVimeoVideoId(trainingMaterialVo.getVideoURL());
                        intent = new Intent(context, MediaActivityNew.class);
                        // With CLEAR_TOP, if the target activity already sits in the task, the
                        // activities above it are finished instead of a new copy being stacked on
                        // top.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("CourseId", trainingMaterialVo.getCourseId());
                        intent.putExtra("video_url", videoUrl);
                        intent.putExtra("CourseTitle", trainingMaterialVo.getTitle());
                        intent.putExtra("isFromTraining", true);
                        intent.putExtra("proctoring_required", false);
                    } else if (trainingMaterialVo.getVideoURL().contains("www.youtube.com")) {
                        intent = new Intent(context, YouTubeVideoPlayerActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("CourseId", trainingMaterialVo.getCourseId());
                        intent.putExtra("video_url", trainingMaterialVo.getVideoURL());
                        intent.putExtra("CourseTitle", trainingMaterialVo.getTitle());
                        intent.putExtra("isFromTraining", true);
                        intent.putExtra("proctoring_required", false);
                    } else {
                        intent = new Intent(context, MediaActivityNew.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("CourseId", trainingMaterialVo.getCourseId());
                        intent.putExtra("video_url", trainingMaterialVo.getVideoURL());
                        intent.putExtra("CourseTitle", trainingMaterialVo.getTitle());
                        intent.putExtra("isFromTraining", true);
                        // Only this branch adds isFromDirectUrl; the Vimeo branch sends
                        // MediaActivityNew the same extras without it.
                        intent.putExtra("isFromDirectUrl", true);
                        intent.putExtra("proctoring_required", false);
                    }
                } else if ("attachment".equalsIgnoreCase(trainingMaterialVo.getType())) {
                    intent = new Intent(context, AttachmentDetailActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The attachment viewer gets the title as both FileName and CourseTitle, and
                    // the item's getFileName value as FileUrl.
                    intent.putExtra("FileName", trainingMaterialVo.getTitle());
                    intent.putExtra("FileUrl", trainingMaterialVo.getFileName());
                    intent.putExtra("CourseTitle", trainingMaterialVo.getTitle());
                    intent.putExtra("CourseId", trainingMaterialVo.getCourseId());
                    intent.putExtra("proctoring_required", false);
                    intent.putExtra("isFromCourseComponents", false);
                    intent.putExtra("IsAttachmentDownloadable", false);
                } else {
                    // Any other type leaves intent unassigned, so returning here is required
                    // before startActivity.
                    return;
                }
                // With a null context the tap is dropped without starting anything.
                if (context != null) {
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent only
        // supplies layout parameters.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.program_detail_row, parent, false));
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        private View view;
        private final TextView name;
        private final TextView type;
        private final ImageView ivStatus;
        private final ImageView ivType;

        public ViewHolder(View view) {
            super(view);
            this.view = view;
            name = (TextView) view.findViewById(R.id.name);
            type = (TextView) view.findViewById(R.id.type);
            ivStatus = (ImageView) view.findViewById(R.id.iv_status);
            ivType = (ImageView) view.findViewById(R.id.iv_type);
            // onBindViewHolder never shows these two views again, so they stay hidden for the
            // holder's whole life, recycling included.
            type.setVisibility(View.GONE);
            ivStatus.setVisibility(View.GONE);
        }

        public final ImageView getIvType() {
            return ivType;
        }

        public final TextView getName() {
            return name;
        }

        public final TextView getType() {
            return type;
        }

        public final View getView() {
            return view;
        }

        public final void setView(View view) {
            this.view = view;
        }
    }
}
