/*
 * Base for rows of a chart list: each item holds the LineData given at construction and reports a
 * type for view recycling.
 */
package com.dramevio.aquabot.listviewitems;

import android.content.Context;
import android.view.View;

import com.github.mikephil.charting.data.LineData;

/**
 * One chart row of a chart list.
 */
public abstract class ChartItem {
    /**
     * The only item type defined here.
     */
    static final int TYPE_LINECHART = 0;

    LineData mChartData;

    ChartItem(LineData chartData) {
        mChartData = chartData;
    }

    public abstract int getItemType();

    public abstract View getView(int position, View convertView, Context c);
}
