/*
 * Displays a list of LapSubmissionVo entries, each row showing a "Submitted on:" date, the answer
 * text, a star rating and an optional horizontal strip of attachments. The answer is rendered as
 * HTML only when Helper.isHtml reports HTML content, and the attachment strip is driven by a
 * nested LAPAttachmentAdapter built per bind. The list starts empty and swapList replaces it
 * wholesale.
 */
package com.cytenex.calf.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytenex.calf.R;
import com.cytenex.calf.model.LapSubmissionVo;
import com.cytenex.calf.utilities.Helper;

import java.util.ArrayList;
import java.util.List;

public class LapSubmissionListAdapter extends RecyclerView.Adapter<LapSubmissionListAdapter.ViewHolder> {

    private Context context;
    private List<LapSubmissionVo> lapSubmissionList;

    public LapSubmissionListAdapter(Context context) {
        this.context = context;
        // Starting with an empty list keeps getItemCount at zero until swapList supplies data.
        lapSubmissionList = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return lapSubmissionList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int i) {
        LapSubmissionVo lapSubmissionVo = lapSubmissionList.get(i);

        // A null or empty date clears the text, so a recycled row does not show the previous
        // submission's date.
        if (lapSubmissionVo.date != null && !lapSubmissionVo.date.isEmpty()) {
            // Reformats from "yyyy-MM-dd hh:mm:ss" to "MMM dd yyyy" before adding the fixed
            // prefix.
            String date = Helper.parseDate(lapSubmissionVo.date, "yyyy-MM-dd hh:mm:ss", "MMM dd yyyy");
            date = "Submitted on: "+date;
            holder.date.setText(date);
        } else {
            holder.date.setText("");
        }
        // The null check comes first so Helper.isHtml never sees null; a null answer falls through
        // and sets null text.
        if (lapSubmissionVo.answer != null && Helper.isHtml(lapSubmissionVo.answer)) {
            holder.answer.setText(Helper.fromHtml(lapSubmissionVo.answer));
        } else {
            holder.answer.setText(lapSubmissionVo.answer);
        }
        if (lapSubmissionVo.rating != null && !lapSubmissionVo.rating.isEmpty()) {
            // The rating string is parsed as a float, so "3.5" shows three and a half stars, while
            // any non-numeric text throws NumberFormatException.
            holder.ratingBar.setRating(Float.valueOf(lapSubmissionVo.rating));
        } else {
            holder.ratingBar.setRating(0f);
        }
        // Each bind with attachments builds a fresh horizontal layout manager and nested adapter,
        // then hands it the list through swapList.
        if (lapSubmissionVo.attachmentList != null && lapSubmissionVo.attachmentList.size() > 0) {
            holder.attachmentContainer.setVisibility(View.VISIBLE);
            LAPAttachmentAdapter attachmentAdapter = new LAPAttachmentAdapter(context, false, null);
            holder.attachmentRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            holder.attachmentRecyclerView.setAdapter(attachmentAdapter);

            attachmentAdapter.swapList(lapSubmissionVo.attachmentList);
        } else {
            // Hiding the container matters for recycled rows that last showed an item with
            // attachments.
            holder.attachmentContainer.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.lap_submision_row, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * Stores the given reference as is and redraws every row.
     */
    public void swapList( List<LapSubmissionVo> list) {
        this.lapSubmissionList = list;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView date, answer;
        RatingBar ratingBar;
        View attachmentContainer;
        RecyclerView attachmentRecyclerView;

        public ViewHolder(View view) {
            super(view);
            date = view.findViewById(R.id.txt_lap_submission_row_date);
            answer = view.findViewById(R.id.txt_lap_submission_row_answer);
            ratingBar = view.findViewById(R.id.rating_bar_txt_lap_submission_row);
            attachmentContainer = view.findViewById(com.cytenex.licious_academy.R.id.attachmentContainer);
            attachmentRecyclerView = view.findViewById(R.id.attachmentRecyclerView);
        }
    }
}
