/* Stand-in for the chart library's AxisBase (not served by any registry here): range, labels and lines of an axis. */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class AxisBase extends ComponentBase {
    private float granularity, min, max;
    private boolean customMin, customMax, drawGridLines = true, drawAxisLine = true, forceLabels;
    private int labelCount = 6;
    private IAxisValueFormatter valueFormatter;

    public void setGranularity(float granularity) { this.granularity = granularity; }
    public float getGranularity() { return granularity; }
    public void setDrawGridLines(boolean enabled) { drawGridLines = enabled; }
    public boolean isDrawGridLinesEnabled() { return drawGridLines; }
    public void setDrawAxisLine(boolean enabled) { drawAxisLine = enabled; }
    public boolean isDrawAxisLineEnabled() { return drawAxisLine; }
    public void setLabelCount(int count, boolean force) { labelCount = count; forceLabels = force; }
    public int getLabelCount() { return labelCount; }
    public void setValueFormatter(IAxisValueFormatter f) { valueFormatter = f; }
    public IAxisValueFormatter getValueFormatter() { return valueFormatter; }
    public void setAxisMinimum(float min) { this.min = min; customMin = true; }
    public void setAxisMaximum(float max) { this.max = max; customMax = true; }
    public float getAxisMinimum() { return min; }
    public float getAxisMaximum() { return max; }

    /** Takes the range from the data where no minimum or maximum was set. */
    public void calculate(float dataMin, float dataMax) {
        if (!customMin) min = dataMin;
        if (!customMax) max = dataMax;
    }
}
