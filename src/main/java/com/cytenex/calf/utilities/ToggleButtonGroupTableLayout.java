package com.cytenex.calf.utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TableLayout;

/**
 * A radio group laid out as a table: of the radio buttons in its rows, one at most is checked.
 */
public class ToggleButtonGroupTableLayout extends TableLayout implements View.OnClickListener {
    private RadioButton checkedRadioButton;

    public ToggleButtonGroupTableLayout(Context context) {
        super(context);
    }

    public ToggleButtonGroupTableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        listenToRadioButtons(this);
    }

    private void listenToRadioButtons(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                child.setOnClickListener(this);
            } else if (child instanceof ViewGroup) {
                listenToRadioButtons((ViewGroup) child);
            }
        }
    }

    @Override
    public void onClick(View view) {
        setChecked((RadioButton) view);
    }

    /** Checks the button and unchecks the one checked before; null unchecks all. */
    public void setChecked(RadioButton radioButton) {
        if (checkedRadioButton != null) {
            checkedRadioButton.setChecked(false);
        }
        checkedRadioButton = radioButton;
        if (radioButton != null) {
            radioButton.setChecked(true);
        }
    }

    /** The text of the checked button, or null when none is checked. */
    public String getCheckedRadioButtonText() {
        return checkedRadioButton == null ? null : checkedRadioButton.getText().toString();
    }
}
