/* Stand-in for the chart library's IAxisValueFormatter (not served by any registry here): the label text for an axis value. */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}
