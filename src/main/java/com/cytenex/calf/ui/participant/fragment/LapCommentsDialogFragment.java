/*
 * Shows a dialog with a vertical list of comments passed in through the fragment arguments. Each
 * row shows a comment text and, when a usable timestamp exists, a label followed by the formatted
 * time in parentheses. The boolean read from the "IsFromSettings" argument into isFromAssignment
 * chooses the Comment fields shown: the rejected comment and requested-on time, or the general
 * comment, date and type. onCreate must replace commentsList before onCreateView runs, because the
 * adapter keeps the list reference it is given there.
 */
package com.cytenex.calf.ui.participant.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytenex.calf.R;
import com.cytenex.calf.model.Comment;
import com.cytenex.calf.utilities.Helper;

import java.util.ArrayList;
import java.util.List;

public final class LapCommentsDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // dialog without title bar, keyboard hidden
        if (dialog.getWindow() != null) {
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        return dialog;
    }

    /**
     * Starts as an empty placeholder and is replaced in onCreate by the list from the arguments.
     */
    private List<Comment> commentsList = new ArrayList<Comment>();
    /**
     * The row binder treats null the same as false.
     */
    private Boolean isFromAssignment = false;

    public final Boolean isFromAssignment() {
        return isFromAssignment;
    }

    /**
     * onCreate always overwrites this value from the arguments, so a value set before onCreate
     * does not last.
     */
    public final void setFromAssignment(Boolean isFromAssignment) {
        this.isFromAssignment = isFromAssignment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.lap_comments_dialog_fragment, container, false);

        TextView tvTitle = rootView != null
                ? (TextView) rootView.findViewById(com.cytenex.licious_academy.R.id.tvTitle) : null;
        ImageView ivClose = rootView != null
                ? (ImageView) rootView.findViewById(com.cytenex.licious_academy.R.id.ivClose) : null;
        ImageView ivTitleImg = rootView != null
                ? (ImageView) rootView.findViewById(R.id.ivTitleImg) : null;
        RecyclerView recyclerView = rootView != null
                ? (RecyclerView) rootView.findViewById(com.cytenex.licious_academy.R.id.recyclerView) : null;

        // The adapter keeps this list reference, not a copy of it.
        CommentsAdapter adapter = new CommentsAdapter(commentsList);

        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayout.VERTICAL, false));
        }
        if (recyclerView != null) {
            recyclerView.addItemDecoration(
                    new androidx.recyclerview.widget.DividerItemDecoration(
                            getContext(),
                            LinearLayout.VERTICAL
                    )
            );
        }
        if (recyclerView != null) {
            // The list's own size does not depend on how many rows the adapter holds, so
            // RecyclerView can skip re-measuring itself when the data changes.
            recyclerView.setHasFixedSize(true);
        }
        if (recyclerView != null) {
            recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        }
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }

        // Throws when the icon view exists but the fragment has no context.
        if (ivTitleImg != null) {
            Context context = getContext();
            if (context == null) {
                throw new NullPointerException();
            }
            ivTitleImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_discussion));
        }

        if (tvTitle != null) {
            Context context = getContext();
            tvTitle.setText(context != null ? context.getString(R.string.comments) : null);
        }

        if (ivClose != null) {
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }

        return rootView;
    }

    /**
     * The dialog takes the full width and only the height its content needs, centred horizontally.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if ((dialog != null) && (dialog.getWindow() != null)) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(width, height);
            dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
        }
    }

    /**
     * The "comments" parcelable list is required: if the arguments or that key are missing, a
     * NullPointerException is thrown. A missing "IsFromSettings" flag reads as false.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        ArrayList<Comment> comments = arguments != null ? arguments.<Comment>getParcelableArrayList("comments") : null;
        if (comments == null) {
            throw new NullPointerException();
        }
        commentsList = comments;
        Bundle arguments1 = getArguments();
        isFromAssignment = arguments1 != null ? Boolean.valueOf(arguments1.getBoolean("IsFromSettings", false)) : null;
    }

    /**
     * Inner class, so each bind reads the fragment's current isFromAssignment and context.
     */
    public final class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.ViewHolder> {
        private final List<Comment> commentsList;

        public CommentsAdapter(List<Comment> commentsList) {
            this.commentsList = commentsList;
        }

        public final class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tvComment;
            private TextView tvTypeDate;
            private View view;

            public ViewHolder(View view) {
                super(view);
                this.view = view;
                tvComment = (TextView) view.findViewById(com.cytenex.licious_academy.R.id.tvComment);
                tvTypeDate = (TextView) this.view.findViewById(R.id.tvTypeDate);
            }

            public final TextView getTvComment() {
                return tvComment;
            }

            public final void setTvComment(TextView tvComment) {
                this.tvComment = tvComment;
            }

            public final TextView getTvTypeDate() {
                return tvTypeDate;
            }

            public final void setTvTypeDate(TextView tvTypeDate) {
                this.tvTypeDate = tvTypeDate;
            }

            public final View getView() {
                return view;
            }

            public final void setView(View view) {
                this.view = view;
            }
        }

        @Override
        public int getItemCount() {
            return commentsList.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lap_comment_row, parent, false);
            return new ViewHolder(v);
        }

        /**
         * Each bind fills the comment text and, when possible, the time label from one Comment.
         * The choice of fields depends on isFromAssignment.
         */
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            Comment commentVo = commentsList.get(position);
            Context context = LapCommentsDialogFragment.this.getContext();
            // Holders are recycled, so the label is cleared first. Otherwise a row with no usable
            // date, or with an unknown type, would show a label left over from an earlier row.
            holder.getTvTypeDate().setText("");
            // Null or false falls through to the general branch.
            if ((isFromAssignment() != null) && isFromAssignment()) {
                if ((commentVo.getRejectedComment() != null)
                        && commentVo.getRejectedComment().length() > 0
                ) {
                    holder.getTvComment().setText(commentVo.getRejectedComment());
                    holder.getTvComment().setVisibility(View.VISIBLE);
                } else {
                    holder.getTvComment().setVisibility(View.GONE);
                }

                // True when the requested-on value is null, empty or exactly "0000-00-00",
                // compared with case taken into account. The label is written only when this is
                // false.
                boolean hasNotEmptyDate = ((commentVo.getRequestedOn() == null || commentVo.getRequestedOn().length() == 0)
                        || (kotlin.text.StringsKt.equals(
                        commentVo.getRequestedOn(),
                        "0000-00-00",
                        false
                )));

                if (!hasNotEmptyDate) {
                    // Converts the stored "yyyy-MM-dd HH:mm:ss" timestamp to "dd MMM yyyy hh:mm
                    // a". The result is placed in parentheses after the label.
                    String time = Helper.parseDate(
                            commentVo.getRequestedOn(),
                            "yyyy-MM-dd HH:mm:ss",
                            "dd MMM yyyy hh:mm a"
                    );
                    String timeText = (context != null ? context.getString(R.string.requested_for_resubmission_on) : null)
                            + " (" + time + ")";
                    holder.getTvTypeDate().setText(timeText);
                }
            } else {

                if ((commentVo.getComment$app_liciousRelease() != null)
                        && commentVo.getComment$app_liciousRelease().length() > 0
                ) {
                    holder.getTvComment().setText(commentVo.getComment$app_liciousRelease());
                    holder.getTvComment().setVisibility(View.VISIBLE);
                } else {
                    holder.getTvComment().setVisibility(View.GONE);
                }

                // Same test as above, applied to the general date field.
                boolean hasNotEmptyDate = ((commentVo.getDate$app_liciousRelease() == null
                        || commentVo.getDate$app_liciousRelease().length() == 0) || (kotlin.text.StringsKt.equals(
                        commentVo.getDate$app_liciousRelease(),
                        "0000-00-00",
                        false
                )));

                if (!hasNotEmptyDate) {
                    String time = Helper.parseDate(
                            commentVo.getDate$app_liciousRelease(),
                            "yyyy-MM-dd HH:mm:ss",
                            "dd MMM yyyy hh:mm a"
                    );
                    String timeText;
                    // Type is matched with case taken into account. "approved" gets the approved
                    // label and "rejected" gets the resubmission label.
                    if (kotlin.text.StringsKt.equals(commentVo.getType$app_liciousRelease(), "approved", false)) {
                        timeText = (context != null ? context.getString(R.string.approved_on) : null)
                                + " (" + time + ")";
                    } else if (kotlin.text.StringsKt.equals(commentVo.getType$app_liciousRelease(), "rejected", false)) {
                        timeText = (context != null ? context.getString(R.string.requested_for_resubmission_on) : null)
                                + " (" + time + ")";
                    } else {
                        // Any other type ends the bind here. The comment text set above stays, and
                        // the label stays blank because it was cleared at the start.
                        return;
                    }
                    holder.getTvTypeDate().setText(timeText);
                }
            }
        }
    }
}
