/* Stand-in for the chart library's LineChart (not served by any registry here): keeps data and settings, draws lines, fills, labels or the no-data text. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineChart extends View implements LineDataProvider {
    private LineData data;
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
    private final Legend legend = new Legend();
    private Description description = new Description();
    private IMarker marker;
    private Entry highlighted;
    private String noDataText = "No chart data available.";
    private int noDataTextColor = Color.rgb(247, 189, 51);
    private float[] extraOffsets = new float[4];
    private float visibleXRangeMax = Float.MAX_VALUE, lowX, visible = 1, touchX;
    private float left, top, right, bottom;
    private boolean dragEnabled = true, scaleEnabled = true;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) { super(context); }

    public LineChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setData(LineData data) {
        this.data = data;
        highlighted = null;
        lowX = data == null ? 0 : data.getXMin();
    }

    @Override
    public LineData getData() { return data; }

    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public Legend getLegend() { return legend; }
    public void setDescription(Description description) { this.description = description; }
    public void setMarker(IMarker marker) { this.marker = marker; }
    public void setNoDataText(String text) { noDataText = text; }
    public void setNoDataTextColor(int color) { noDataTextColor = color; }
    public void setExtraOffsets(float l, float t, float r, float b) { extraOffsets = new float[]{l, t, r, b}; }
    public void setVisibleXRangeMaximum(float range) { visibleXRangeMax = range; }
    public void setDragEnabled(boolean enabled) { dragEnabled = enabled; }
    public void setScaleEnabled(boolean enabled) { scaleEnabled = enabled; }

    /** Scrolls so that the left edge of the view is at x (as far as the data reaches). */
    public void moveViewToX(float x) {
        lowX = x;
        invalidate();
    }

    private float xRange() { return Math.max(xAxis.getAxisMaximum() - xAxis.getAxisMinimum(), 1f); }

    private void clampLowX() {
        lowX = Math.max(xAxis.getAxisMinimum(), Math.min(lowX, xAxis.getAxisMinimum() + xRange() - visible));
    }

    private float px(float x) { return left + (x - lowX) / visible * (right - left); }

    private float py(float y) {
        float min = axisLeft.getAxisMinimum(), range = axisLeft.getAxisMaximum() - min;
        return bottom - (range == 0 ? 0 : (y - min) / range * (bottom - top));
    }

    private static String fmt(float v) {
        return v == Math.round(v) ? String.valueOf(Math.round(v)) : String.valueOf(Math.round(v * 100) / 100f);
    }

    @Override
    protected void onDraw(Canvas c) {
        float dp = getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.FILL);
        if (data == null || data.getEntryCount() == 0) {
            paint.setColor(noDataTextColor);
            paint.setTextSize(12 * dp);
            paint.setTextAlign(Paint.Align.CENTER);
            c.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        xAxis.calculate(data.getXMin(), data.getXMax());
        axisLeft.calculate(data.getYMin(), data.getYMax());

        int n = Math.max(axisLeft.getLabelCount(), 2);
        float yMin = axisLeft.getAxisMinimum(), yMax = axisLeft.getAxisMaximum(), labelW = 0;
        String[] yLabels = new String[n];
        paint.setTextSize(axisLeft.getTextSize() * dp);
        for (int i = 0; i < n; i++) {
            yLabels[i] = fmt(yMin + (yMax - yMin) * i / (n - 1));
            labelW = Math.max(labelW, paint.measureText(yLabels[i]));
        }
        float xTextH = xAxis.isEnabled() ? xAxis.getTextSize() * dp + 6 * dp : 0;
        boolean xTop = xAxis.getPosition() == XAxis.XAxisPosition.TOP;
        left = extraOffsets[0] * dp + (axisLeft.isEnabled() ? labelW + 6 * dp : 0);
        top = extraOffsets[1] * dp + (xTop ? xTextH : 6 * dp);
        right = getWidth() - extraOffsets[2] * dp;
        bottom = getHeight() - extraOffsets[3] * dp - (xTop ? 0 : xTextH);
        float range = xRange();
        visible = Math.min(range, visibleXRangeMax);
        clampLowX();

        c.save();
        c.clipRect(left, top, right, bottom);
        for (ILineDataSet set : data.getDataSets()) drawSet(c, set, dp);
        c.restore();

        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(dp);
        if (axisLeft.isEnabled()) {
            paint.setTextAlign(Paint.Align.RIGHT);
            for (int i = 0; i < n; i++) {
                float y = py(yMin + (yMax - yMin) * i / (n - 1));
                paint.setColor(Color.LTGRAY);
                if (axisLeft.isDrawGridLinesEnabled()) c.drawLine(left, y, right, y, paint);
                paint.setColor(axisLeft.getTextColor());
                c.drawText(yLabels[i], left - 3 * dp, y + paint.getTextSize() / 3, paint);
            }
            paint.setColor(Color.GRAY);
            if (axisLeft.isDrawAxisLineEnabled()) c.drawLine(left, top, left, bottom, paint);
        }
        if (xAxis.isEnabled()) {
            float g = xAxis.getGranularity(), step = visible / 6, lineY = xTop ? top : bottom;
            if (g > 0) step = Math.max(g, (float) Math.ceil(step / g) * g);
            IAxisValueFormatter f = xAxis.getValueFormatter();
            paint.setTextSize(xAxis.getTextSize() * dp);
            paint.setTextAlign(Paint.Align.CENTER);
            for (float x = (float) Math.ceil(lowX / step) * step; x <= lowX + visible + 1e-3f; x += step) {
                paint.setColor(Color.LTGRAY);
                if (xAxis.isDrawGridLinesEnabled()) c.drawLine(px(x), top, px(x), bottom, paint);
                paint.setColor(xAxis.getTextColor());
                String label = f != null ? f.getFormattedValue(x, xAxis) : fmt(x);
                c.drawText(label, px(x), xTop ? top - 3 * dp : bottom + 3 * dp + paint.getTextSize(), paint);
            }
            paint.setColor(Color.GRAY);
            if (xAxis.isDrawAxisLineEnabled()) c.drawLine(left, lineY, right, lineY, paint);
        }
        if (description != null && description.isEnabled() && description.getText().length() > 0) {
            paint.setColor(description.getTextColor());
            paint.setTextSize(description.getTextSize() * dp);
            paint.setTextAlign(description.getTextAlign());
            if (description.isPositionSet()) {
                c.drawText(description.getText(), description.getX(), description.getY(), paint);
            } else {
                c.drawText(description.getText(), right - 2 * dp, bottom - 4 * dp, paint);
            }
        }
        if (marker != null && highlighted != null) {
            marker.refreshContent(highlighted);
            marker.draw(c, px(highlighted.getX()), py(highlighted.getY()));
        }
    }

    private void drawSet(Canvas c, ILineDataSet set, float dp) {
        List<Entry> values = set.getValues();
        if (values.isEmpty()) return;
        Path line = new Path();
        Entry prev = null;
        for (Entry e : values) {
            float x = px(e.getX()), y = py(e.getY());
            if (prev == null) {
                line.moveTo(x, y);
            } else if (set.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER) {
                float mid = (px(prev.getX()) + x) / 2;
                line.cubicTo(mid, py(prev.getY()), mid, y, x, y);
            } else {
                line.lineTo(x, y);
            }
            prev = e;
        }
        if (set.isDrawFilledEnabled()) {
            float fillY = py(set.getFillFormatter() != null
                    ? set.getFillFormatter().getFillLinePosition(set, this) : axisLeft.getAxisMinimum());
            Path fill = new Path(line);
            fill.lineTo(px(prev.getX()), fillY);
            fill.lineTo(px(values.get(0).getX()), fillY);
            fill.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getFillColor());
            paint.setAlpha(set.getFillAlpha());
            c.drawPath(fill, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(set.getColor());
        paint.setStrokeWidth(set.getLineWidth() * dp);
        c.drawPath(line, paint);
        if (set.isDrawCirclesEnabled()) {
            paint.setStyle(Paint.Style.FILL);
            for (Entry e : values) c.drawCircle(px(e.getX()), py(e.getY()), set.getCircleRadius() * dp, paint);
        }
    }

    /** Touch picks the nearest highlightable point for the marker; a drag scrolls along x. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data == null || right <= left) return super.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchX = event.getX();
            highlighted = null;
            for (ILineDataSet set : data.getDataSets()) {
                if (!set.isHighlightEnabled()) continue;
                for (Entry e : set.getValues()) {
                    if (highlighted == null || Math.abs(px(e.getX()) - touchX) < Math.abs(px(highlighted.getX()) - touchX)) {
                        highlighted = e;
                    }
                }
            }
            invalidate();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && dragEnabled) {
            lowX -= (event.getX() - touchX) / (right - left) * visible;
            clampLowX();
            touchX = event.getX();
            invalidate();
        }
        return true;
    }
}
