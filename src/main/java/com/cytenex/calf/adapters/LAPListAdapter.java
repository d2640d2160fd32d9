/*
 * Binds a list of LapModel entries to rows that show the last-updated date after a localized
 * "submitted on" label, a status icon, the rating text and an attachment icon. The caller supplies
 * the list, a shared LAPMetaData and an OnListItemClick callback, and swapList later replaces the
 * list and redraws every row. A tap on a row sends the entry's id to the callback. The
 * last-updated value is sent with it only when the entry is marked submitted.
 */
package com.cytenex.calf.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cytenex.calf.R;
import com.cytenex.calf.model.LAPMetaData;
import com.cytenex.calf.model.LapModel;
import com.cytenex.calf.utilities.Helper;
import com.cytenex.calf.utilities.OnListItemClick;

import java.util.List;

public class LAPListAdapter extends RecyclerView.Adapter<LAPListAdapter.ViewHolder> {

    /**
     * Used for inflating rows and reading strings and colors, and also read by the inner
     * ViewHolder when it applies the branding tint.
     */
    private Context context;

    /**
     * Shared object whose lapModel field is overwritten on every bind, so after a layout pass it
     * holds the most recently bound row rather than any particular chosen row.
     */
    private LAPMetaData lapMetaData;
    private List<LapModel> lapModelList;
    private OnListItemClick onListItemClick;

    public LAPListAdapter(Context context, List<LapModel> lapModelList, LAPMetaData lapMetaData, OnListItemClick onListItemClick) {
        this.context = context;
        this.lapModelList = lapModelList;
        this.lapMetaData = lapMetaData;
        this.onListItemClick = onListItemClick;
    }

    @Override
    public int getItemCount() {
        // The count follows whichever list was last given to the constructor or swapList.
        return lapModelList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        final LapModel lapModel = lapModelList.get(i);

        // Converts the stored timestamp from the "yyyy-MM-dd hh:mm:ss" pattern to "dd MMM, yyyy"
        // before it is appended to the label.
        String date = Helper.parseDate(lapModel.lastUpdatedOn, "yyyy-MM-dd hh:mm:ss", "dd MMM, yyyy");
        String submittedOnTxt = context.getString(R.string.lap_submitted_on )+" "+date;
        viewHolder.name.setText(submittedOnTxt);

        lapMetaData.lapModel = lapModel;
        // Only "N", in any letter case, counts as not submitted and gets the red circle; any other
        // value gets the green check, and a null isSubmitted throws here.
        if (lapModel.isSubmitted.equalsIgnoreCase("N")) {
            viewHolder.ivType.setImageResource(R.drawable.circle_red);
            viewHolder.ivType.setColorFilter(ContextCompat.getColor(context, R.color.red));

        } else {
            viewHolder.ivType.setImageResource(R.drawable.ic_check);
            viewHolder.ivType.setColorFilter(ContextCompat.getColor(context, R.color.completed_green));


        }
        // A missing rating is shown as "0" so a recycled row never keeps the previous item's
        // rating.
        if(lapModel.rating!=null){
            viewHolder.tvRating.setText(lapModel.rating);
        } else {
            viewHolder.tvRating.setText("0");
        }

        // attachmentList is expected to be non-null; the paperclip shows for one or more
        // attachments and is removed from layout otherwise.
        if(lapModel.attachmentList.size() >0){
            viewHolder.ivAttachment.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivAttachment.setVisibility(View.GONE);
        }


        // The listener is replaced on every bind, so a recycled row always reports the item it
        // currently shows, captured through the final lapModel.
        viewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String lastUpdatedOnStr = null;
                // Unsubmitted entries pass null instead of a timestamp, which lets the callback
                // tell the two states apart.
                if (lapModel.isSubmitted.equalsIgnoreCase("Y")) {
                    lastUpdatedOnStr = lapModel.lastUpdatedOn;
                }
                onListItemClick.onLapListItemClick(lapModel.id, lastUpdatedOnStr);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.lap_list_row, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * Keeps the given list reference itself, and notifyDataSetChanged rebinds all visible rows
     * because no per-item diff is computed.
     */
    public void swapList( List<LapModel> lapModelList) {
        this.lapModelList = lapModelList;
        notifyDataSetChanged();
    }

    /**
     * Non-static inner class so the constructor can reach the adapter's context for branding.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView name,tvRating;
        ImageView ivType;
        ImageView ivStar, ivAttachment;

        ViewHolder(View view) {
            super(view);
            this.view = view;
            name = view.findViewById(R.id.name);
            tvRating =  view.findViewById(R.id.tvRating);
            ivType =  view.findViewById(R.id.iv_type);
            ivAttachment = view.findViewById(R.id.ivAttachment);
            ivStar = view.findViewById(R.id.ivStar);

            // With branding on, the star is tinted once per holder with the dark brand color;
            // Color.parseColor throws IllegalArgumentException if that string is not a valid
            // color.
            if (Helper.isAppBranding(context)) {
                String brandColorCodeStr = Helper.getBrandColorCodeDark(context);
                int brandColorCode = Color.parseColor(brandColorCodeStr);
                ivStar.setColorFilter(brandColorCode);
            }
        }
    }
}
