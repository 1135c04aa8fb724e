// Stand-in for NumberPickerView (cn.carbswang.android.numberpickerview, not served): a wheel picker over
// displayed values, here the framework's NumberPicker, which has the same value, range, labels and wrapping.
package cn.carbswang.android.numberpickerview.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

public class NumberPickerView extends NumberPicker {
    public NumberPickerView(Context context) {
        super(context);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Turns the wheel to value (clamped to the range, as setValue does). */
    public void smoothScrollToValue(int value) {
        setValue(value);
    }
}
