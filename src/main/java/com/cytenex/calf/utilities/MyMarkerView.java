package com.cytenex.calf.utilities;

import android.content.Context;
import android.widget.TextView;

import com.cytenex.calf.R;
import com.cytenex.calf.model.RealBusinessImpactVo;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * The marker of a selected bar of the real business impact charts: the measure's title, value and
 * unit. Chart 1 has revenue, cost reduction and productivity at x = 1, 2, 3; chart 2 customer
 * satisfaction at x = 1.
 */
public class MyMarkerView extends MarkerView {
    private final RealBusinessImpactVo realBusinessImpactVo;
    private final boolean isChart1;
    private final TextView tvContent;

    public MyMarkerView(Context context, int layoutResource, RealBusinessImpactVo realBusinessImpactVo, boolean isChart1) {
        super(context, layoutResource);
        this.realBusinessImpactVo = realBusinessImpactVo;
        this.isChart1 = isChart1;
        tvContent = findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        RealBusinessImpactVo.RBIClass measure;
        if (!isChart1) {
            measure = realBusinessImpactVo.getCustomerSatisfactionObj();
        } else if (e.getX() == 2f) {
            measure = realBusinessImpactVo.getCostReductionObj();
        } else if (e.getX() == 3f) {
            measure = realBusinessImpactVo.getProductivityObj();
        } else {
            measure = realBusinessImpactVo.getRevenueObj();
        }
        tvContent.setText(measure == null ? "" : measure.getTitle() + ": " + measure.getValue() + " " + measure.getUnit());
        super.refreshContent(e, highlight);
    }
}
