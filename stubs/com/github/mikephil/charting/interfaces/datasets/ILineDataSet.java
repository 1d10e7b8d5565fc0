/* Stand-in for the chart library's ILineDataSet (not served by any registry here): what the chart reads from a data set. */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;

import java.util.List;

public interface ILineDataSet {
    List<Entry> getValues();
    int getColor();
    float getLineWidth();
    boolean isDrawFilledEnabled();
    int getFillColor();
    int getFillAlpha();
    IFillFormatter getFillFormatter();
    boolean isDrawCirclesEnabled();
    float getCircleRadius();
    boolean isHighlightEnabled();
    LineDataSet.Mode getMode();
}
