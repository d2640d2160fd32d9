/*
 * Shows announcements in a RecyclerView, one announcement_row per item, from a list the adapter
 * owns and refills through swapList. Binding sets the title in bold while notified is null, passes
 * the date to Helper.parseDate with the stored and display patterns, and renders the description
 * through Helper.fromHtml. A null date or description leaves that field empty instead of reaching
 * either helper.
 */
package com.cytenex.calf.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytenex.calf.R;
import com.cytenex.calf.model.Announcement;
import com.cytenex.calf.utilities.Helper;

import java.util.ArrayList;
import java.util.List;

/**
 * The announcements: title, date and text; one not yet seen (notified null) is shown in bold.
 */
public class AnnouncementAdapter extends RecyclerView.Adapter<AnnouncementAdapter.ViewHolder> {

    private final Context context;
    /**
     * Owned by the adapter: swapList copies the caller's items into it, so later changes to the
     * caller's list don't show here.
     */
    private final List<Announcement> announcementList = new ArrayList<>();

    public AnnouncementAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.announcement_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Announcement announcement = announcementList.get(position);
        holder.tvTitle.setText(announcement.title);
        // The typeface is set on every bind, bold or normal, because a recycled holder may still
        // carry bold from an earlier row.
        holder.tvTitle.setTypeface(null, announcement.notified == null ? Typeface.BOLD : Typeface.NORMAL);
        holder.tvDate.setText(announcement.createdDate == null ? ""
                : Helper.parseDate(announcement.createdDate, "yyyy-MM-dd HH:mm:ss", "EEE MMM dd yyyy"));
        holder.tvDescription.setText(announcement.description == null ? "" : Helper.fromHtml(announcement.description));
    }

    @Override
    public int getItemCount() {
        return announcementList.size();
    }

    /** Shows these announcements in place of the ones shown so far. */
    public void swapList(List<Announcement> announcements) {
        announcementList.clear();
        announcementList.addAll(announcements);
        // A full change is reported, so every visible row is rebound whatever changed.
        notifyDataSetChanged();
    }

    /**
     * Looks up the three TextViews once per inflated row, so binding doesn't search the view tree
     * each time.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvTitle;
        final TextView tvDate;
        final TextView tvDescription;

        ViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tv_announcement_title);
            tvDate = view.findViewById(R.id.tv_announcement_date);
            tvDescription = view.findViewById(R.id.tv_announcement_description);
        }
    }
}
