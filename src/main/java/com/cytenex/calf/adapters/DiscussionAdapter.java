/*
 * Binds each discussion comment row from a cursor: the author's picture and name, the date, the
 * text, the upvote state and count, and an inline preview of replies. All binding is done by hand
 * in bindView, because the column mapping given to the parent adapter is empty. Replies are
 * fetched for each row through Discussion.getChildCommentsList and inflated into the row's child
 * container, with a bold "view all" label when there are more than two. Tapping the reply link or
 * the reply preview opens DiscussionReplyActivity for that comment. Tapping the like icon sends a
 * toggle request through Helper.UpVoteAsync, which is given the refresh callback.
 */
package com.cytenex.calf.adapters;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytenex.calf.R;
import com.cytenex.calf.model.Discussion;
import com.cytenex.calf.ui.facilitator.activity.DiscussionActivity;
import com.cytenex.calf.ui.facilitator.activity.DiscussionReplyActivity;
import com.cytenex.calf.utilities.CalfApplication;
import com.cytenex.calf.utilities.Helper;
import com.cytenex.calf.utilities.OnRefreshCallBack;
import com.cytenex.calf.utilities.RoundedImageView;
import com.cytenex.calf.utilities.http.CalfLog;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import androidx.core.content.ContextCompat;
import androidx.cursoradapter.widget.SimpleCursorAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * Cursor adapter for discussion comments.
 */
public class DiscussionAdapter extends SimpleCursorAdapter {
    /**
     * Copied into reply intents and upvote requests; courseId also scopes the reply lookup.
     */
    private int courseId;
    private int eventId;
    /**
     * True when this adapter lists replies: the reply link is hidden and the flag is passed on to
     * the upvote task.
     */
    private boolean isFromChild;
    private Bitmap presetPlaceHolderImage;
    /**
     * Handed to each upvote task created by the like listener.
     */
    private OnRefreshCallBack onRefreshCallBack;

    public DiscussionAdapter(Context context, Cursor c, int courseId, int eventId, OnRefreshCallBack onRefreshCallBack, boolean isFromSubComment) {
        // The empty from/to arrays mean the parent adapter maps no columns, so every view in the
        // row is filled in bindView.
        super(context, R.layout.discussion_row, c, new String[]{}, new int[]{}, 0);
        this.courseId = courseId;
        this.eventId = eventId;
        this.onRefreshCallBack = onRefreshCallBack;
        this.isFromChild = isFromSubComment;
        // Decoded once for each adapter from the default user drawable.
        this.presetPlaceHolderImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_default_user);
    }

    @Override
    public void bindView(View convertView, final Context context, Cursor cursor) {
        // With no column mapping the parent call fills no views; the row is filled field by field
        // below.
        super.bindView(convertView, context, cursor);
        // The cursor is already positioned on this row, and the whole comment is read into one
        // object before any view is set.
        final Discussion discussion = Discussion.getValueFromCursor(cursor);

        RoundedImageView profileImageView = (RoundedImageView) convertView.findViewById(R.id.img_comments_row_profile_pic);
        //Loading Image
        RequestCreator requestCreator;
        // A non-empty picture URL loads through the application's Picasso instance with the
        // default avatar as placeholder. A null or empty URL loads the default avatar directly, so
        // a recycled row never keeps the previous author's picture.
        if (discussion.profilePic != null && !discussion.profilePic.isEmpty()) {
            CalfApplication app = ((CalfApplication) context.getApplicationContext());
            requestCreator = app.getPicasso().load(discussion.profilePic);
            requestCreator.placeholder(R.drawable.ic_default_user);
        } else {
            requestCreator = Picasso.get().load(R.drawable.ic_default_user);
        }
        requestCreator.into(profileImageView);
        TextView profileNameTextView = (TextView) convertView.findViewById(R.id.txt_profile_name);
        TextView timeStampTextView = (TextView) convertView.findViewById(R.id.txt_timestamp);
        TextView commentTextView = (TextView) convertView.findViewById(R.id.txt_comments);
        TextView likeCountTextView = (TextView) convertView.findViewById(R.id.txt_like_count);
        TextView replyTextView = (TextView) convertView.findViewById(R.id.txt_reply);
        // Holds the reply preview and is rebuilt on every bind that has replies.
        final LinearLayout mainContainerLinearLayout = (LinearLayout) convertView.findViewById(R.id.child_comment_container);
        final ImageView likeImageView = (ImageView) convertView.findViewById(R.id.img_like);
        // Replies cannot be replied to from a reply list, so the link is hidden there.
        if (isFromChild) {
            replyTextView.setVisibility(View.GONE);
        } else {
            replyTextView.setVisibility(View.VISIBLE);

            replyTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The context must be a DiscussionActivity or the cast below throws; the
                    // result returns to that activity under request code 6.
                    Intent mainMenuIntent = new Intent(context, DiscussionReplyActivity.class);
                    mainMenuIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mainMenuIntent.putExtra("CourseId", courseId);
                    mainMenuIntent.putExtra("EventId", eventId);
                    mainMenuIntent.putExtra("parentId", discussion.id);
                    mainMenuIntent.putExtra("total_count", discussion.childCommentsCount);
                    ((DiscussionActivity) context).startActivityForResult(mainMenuIntent, 6);
                }
            });
        }

        // The user's own comments show the localized "you" string in dark blue instead of the
        // author's name.
        if (discussion.isCreatedByCurrentUser) {
            profileNameTextView.setText(context.getString(R.string.you));
            profileNameTextView.setTextColor(ContextCompat.getColor(context, R.color.dark_blue));

        } else {
            profileNameTextView.setText(discussion.fullName);
            profileNameTextView.setTextColor(ContextCompat.getColor(context, R.color.black));
        }
        // The like icon is tinted dark blue when the current user has upvoted and light grey
        // otherwise.
        likeImageView.setColorFilter(discussion.isUserHasUpvoted ? ContextCompat.getColor(context, R.color.dark_blue) : ContextCompat.getColor(context, R.color.light_gray));

        if (discussion.childCommentsCount > 0) {
            // The row view is reused, so earlier reply views are removed first; otherwise replies
            // would pile up on each rebind.
            mainContainerLinearLayout.removeAllViews();
            mainContainerLinearLayout.setVisibility(View.VISIBLE);
            // The preview shows whatever this call returns, which can differ from
            // childCommentsCount; the count drives only the label and the container's visibility.
            List<Discussion> childComments = Discussion.getChildCommentsList(context, courseId, discussion.id);
            CalfLog.d("childCommentsCount : " + childComments.size());
            // Every REPLACE token in the string resource becomes the total reply count; replaceAll
            // reads the token as a regex, and these letters match themselves literally.
            String childTotalCount = context.getString(R.string.view_all_replace_replies).replaceAll("REPLACE", String.valueOf(discussion.childCommentsCount));
            for (int i = 0; i < childComments.size(); i++) {
                final Discussion childDiscussion = childComments.get(i);

                // Inflated without a parent, so the layout's root layout_ attributes are dropped
                // and addView gives it the container's default params.
                View view = LayoutInflater.from(context).inflate(R.layout.child_comment_row, null, false);
                //Initialize and Assign Values
                RoundedImageView childProfilePictureImageView = (RoundedImageView) view.findViewById(R.id.img_child_comment_profile_pic);
                TextView childProfileNameTextView = (TextView) view.findViewById(R.id.txt_child_profile_name);
                TextView childCommentTextView = (TextView) view.findViewById(R.id.txt_child_comment);

                //Loading Image
                RequestCreator child;
                if (childDiscussion.profilePic != null && !childDiscussion.profilePic.isEmpty()) {
                    CalfApplication app = ((CalfApplication) context.getApplicationContext());
                    child = app.getPicasso().load(childDiscussion.profilePic);
                    child.placeholder(R.drawable.ic_default_user);
                } else {
                    child = Picasso.get().load(R.drawable.ic_default_user);
                }
                child.into(childProfilePictureImageView);
                if (childDiscussion.isCreatedByCurrentUser) {
                    childProfileNameTextView.setText(context.getString(R.string.you));
                    childProfileNameTextView.setTextColor(ContextCompat.getColor(context, R.color.dark_blue));

                } else {
                    childProfileNameTextView.setText(childDiscussion.fullName);
                    childProfileNameTextView.setTextColor(ContextCompat.getColor(context, R.color.black));
                }
                childCommentTextView.setText(childDiscussion.content);
                CalfLog.d("childCommentsCount adding: " + i);
                mainContainerLinearLayout.addView(view);

            }
            // More than two replies adds a bold "view all" label after the previews; with one or
            // two replies only the previews show.
            if (discussion.childCommentsCount > 2) {
                final float scale = context.getResources().getDisplayMetrics().density;
                // Converts 5 dp to pixels and truncates, e.g. density 2.0 gives 10 px and density
                // 1.5 gives 7 px.
                int pixels = (int) (scale * 5.0f);
                TextView textView = new TextView(context);
                textView.setText(childTotalCount);
                textView.setPadding(pixels, 0, 0, 0);
                textView.setTextColor(ContextCompat.getColor(context, R.color.black));
                textView.setTypeface(null, Typeface.BOLD);
                mainContainerLinearLayout.addView(textView);
            }
            // Tapping anywhere in the preview opens the same reply screen, with the same extras,
            // as the reply link.
            mainContainerLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mainMenuIntent = new Intent(context, DiscussionReplyActivity.class);
                    mainMenuIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mainMenuIntent.putExtra("CourseId", courseId);
                    mainMenuIntent.putExtra("EventId", eventId);
                    mainMenuIntent.putExtra("parentId", discussion.id);
                    mainMenuIntent.putExtra("total_count", discussion.childCommentsCount);
                    ((DiscussionActivity) context).startActivityForResult(mainMenuIntent, 6);
                }
            });

        } else {
            // With no replies the container is hidden but its old child views stay in it; they are
            // cleared the next time this row has replies.
            mainContainerLinearLayout.setVisibility(View.GONE);
        }
        // Reformats the stored timestamp from the first pattern to the day-month-year display
        // pattern, dropping the time.
        timeStampTextView.setText(Helper.parseDate(discussion.createdDate, "yyyy-MM-dd hh:mm:ss", "dd MMM, yyyy"));
        commentTextView.setText(discussion.content);
        likeCountTextView.setText(String.valueOf(discussion.upvoteCount));


        // The handler bounces the icon and sends a request for the opposite of the current upvote
        // state; it does not change this row's icon or count itself.
        likeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation myAnim = AnimationUtils.loadAnimation(context, R.anim.bounce);
                likeImageView.startAnimation(myAnim);

                //Update Like and like count
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("course_id", String.valueOf(courseId));
                hashMap.put("discussion_id", String.valueOf(discussion.id));
                hashMap.put("user_has_upvoted", String.valueOf(!discussion.isUserHasUpvoted));
                hashMap.put("event_id", String.valueOf(eventId));

                // Use this in case of Parallel request
                new Helper.UpVoteAsync(context, hashMap, courseId, onRefreshCallBack, isFromChild).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
    }
}
