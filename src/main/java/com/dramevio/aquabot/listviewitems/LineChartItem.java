/*
 * Binds its LineData to the lineChart10 view, reusing a recycled row view when one is given.
 */
package com.dramevio.aquabot.listviewitems;

import android.content.Context;
import android.view.View;

import com.dramevio.aquaiot2.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;

/**
 * A chart row showing its LineData in the line chart of line_chart_item_n10.
 */
public class LineChartItem extends ChartItem {

    public LineChartItem(LineData chartData, Context c) {
        super(chartData);
    }

    @Override
    public int getItemType() {
        return TYPE_LINECHART;
    }

    @Override
    public View getView(int position, View convertView, Context c) {
        // A layout is inflated only when there is no recycled view. A recycled view is bound again
        // with this item's own data.
        if (convertView == null) {
            convertView = View.inflate(c, R.layout.line_chart_item_n10, null);
        }
        LineChart chart = convertView.findViewById(R.id.lineChart10);
        chart.setData(mChartData);
        // Asks the chart to redraw with the new data.
        chart.invalidate();
        return convertView;
    }
}
