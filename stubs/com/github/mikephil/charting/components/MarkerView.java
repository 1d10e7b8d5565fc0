/* Stand-in for the chart library's MarkerView (not served by any registry here): a layout drawn above the touched point. */
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

public class MarkerView extends RelativeLayout implements IMarker {
    private LineChart chart;

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    public void setChartView(LineChart chart) { this.chart = chart; }

    public LineChart getChartView() { return chart; }

    @Override
    public void refreshContent(Entry e) {
        int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measure(spec, spec);
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        // Centred above the point here; the library places the view's top-left corner at the point
        // plus a settable offset, zero by default.
        float x = posX - getWidth() / 2f, y = posY - getHeight();
        if (chart != null) x = Math.max(0, Math.min(x, chart.getWidth() - getWidth()));
        if (y < 0) y = posY;
        canvas.save();
        canvas.translate(x, y);
        draw(canvas);
        canvas.restore();
    }
}
