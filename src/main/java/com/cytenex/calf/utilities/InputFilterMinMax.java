package com.cytenex.calf.utilities;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets a number field take only input that keeps its value at most max and that can still grow to reach min.
 */
public class InputFilterMinMax implements InputFilter {
    private final double min;
    private final double max;

    public InputFilterMinMax(String min, String max) {
        this.min = Double.parseDouble(min);
        this.max = Double.parseDouble(max);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        try {
            double value = Double.parseDouble(result);
            if (value <= max && (value >= min || (value >= 0 && min > 0))) {
                return null;
            }
        } catch (NumberFormatException e) {
            // not a number: refused
        }
        return "";
    }
}
