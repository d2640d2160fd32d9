/*
 * Fills a spinner with facilitators, labelling each one with its name and venue. The closed view
 * and the drop-down rows are built the same way from the list passed to the constructor.
 */
package com.cytenex.calf.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cytenex.calf.R;
import com.cytenex.calf.model.FacilitatorVo;

import java.util.List;

public class FacilitatorSpinnerAdapter extends ArrayAdapter<String>
{
    private final LayoutInflater mInflater;
    private final int mResource;
    private final List<FacilitatorVo> items;

    /**
     * The raw list must hold FacilitatorVo objects. The superclass counts from the same list, so
     * positions line up with items.
     */
    public FacilitatorSpinnerAdapter(Context context, int resource, List items)
    {
        super(context, resource, 0, items);
        this.mInflater = LayoutInflater.from(context);
        this.mResource = resource;
        this.items = items;
    }

    private View createItemView(int position, View convertView, ViewGroup parent)
    {
        // Inflates a new view on every call and ignores convertView, so each label is built fresh.
        // The text view id passed to the superclass is 0, so the text is set here instead.
        final View view = mInflater.inflate(mResource, parent, false);
        FacilitatorVo facilitatorVo = this.items.get(position);
        TextView tv = (TextView) view.findViewById(R.id.textViewSpinnerFacilitatorName);
        // The label is the name followed by the venue in parentheses, so name "A" and venue "Hall
        // 1" give "A (Hall 1)". A null field prints as "null".
        tv.setText(facilitatorVo.name + " " + "(" + facilitatorVo.venue + ")");
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent)
    {
        return createItemView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        return createItemView(position, convertView, parent);
    }
}
