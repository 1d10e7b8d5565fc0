package com.dramevio.aquabot.util;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * X axis labels of the charts: the label of each point index.
 */
public class XAxisValueFormatter implements IAxisValueFormatter {
    private String[] xStrs = new String[0];

    public void setxStrs(String[] xStrs) {
        this.xStrs = xStrs;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        int index = Math.round(value);
        return index >= 0 && index < xStrs.length ? xStrs[index] : "";
    }
}
