/* Stand-in for the chart library's LineDataSet (not served by any registry here): entries plus how to draw them. */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet implements ILineDataSet {
    /**
     * The library's Mode also has STEPPED and CUBIC_BEZIER.
     */
    public enum Mode { LINEAR, HORIZONTAL_BEZIER }

    private final List<Entry> values;
    private final String label;
    /**
     * Line and fill start at rgb(140, 234, 255) in the library, not this blue.
     */
    private int color = Color.rgb(64, 140, 220), fillColor = Color.rgb(64, 140, 220), fillAlpha = 85, highLightColor = Color.rgb(255, 187, 115);
    /**
     * The library starts at line width 2.5 and circle radius 8.
     */
    private float lineWidth = 1f, circleRadius = 4f;
    private boolean drawValues = true, drawCircles = true, drawCircleHole = true, drawFilled, drawIcons = true,
            highlightEnabled = true, drawHorizontalHighlight = true, drawVerticalHighlight = true;
    /**
     * Null unless set; the library starts with its default fill formatter and goes back to it when
     * given null.
     */
    private IFillFormatter fillFormatter;
    private Mode mode = Mode.LINEAR;
    private YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;

    public LineDataSet(List<Entry> values, String label) {
        this.values = values;
        this.label = label;
    }

    @Override public List<Entry> getValues() { return values; }
    @Override public int getColor() { return color; }
    @Override public float getLineWidth() { return lineWidth; }
    @Override public boolean isDrawFilledEnabled() { return drawFilled; }
    @Override public int getFillColor() { return fillColor; }
    @Override public int getFillAlpha() { return fillAlpha; }
    @Override public IFillFormatter getFillFormatter() { return fillFormatter; }
    @Override public boolean isDrawCirclesEnabled() { return drawCircles; }
    @Override public float getCircleRadius() { return circleRadius; }
    @Override public boolean isHighlightEnabled() { return highlightEnabled; }
    @Override public Mode getMode() { return mode; }

    public void setColor(int color) { this.color = color; }
    public void setLineWidth(float lineWidth) { this.lineWidth = lineWidth; }
    public void setCircleRadius(float circleRadius) { this.circleRadius = circleRadius; }
    public void setHighLightColor(int highLightColor) { this.highLightColor = highLightColor; }
    public void setDrawValues(boolean drawValues) { this.drawValues = drawValues; }
    public void setDrawCircles(boolean drawCircles) { this.drawCircles = drawCircles; }
    public void setDrawCircleHole(boolean drawCircleHole) { this.drawCircleHole = drawCircleHole; }
    public void setDrawHorizontalHighlightIndicator(boolean enabled) { drawHorizontalHighlight = enabled; }
    public void setDrawVerticalHighlightIndicator(boolean enabled) { drawVerticalHighlight = enabled; }
    public void setDrawIcons(boolean drawIcons) { this.drawIcons = drawIcons; }
    public void setAxisDependency(YAxis.AxisDependency axisDependency) { this.axisDependency = axisDependency; }
    public void setFillAlpha(int fillAlpha) { this.fillAlpha = fillAlpha; }
    public void setDrawFilled(boolean drawFilled) { this.drawFilled = drawFilled; }
    public void setFillColor(int fillColor) { this.fillColor = fillColor; }
    public void setHighlightEnabled(boolean highlightEnabled) { this.highlightEnabled = highlightEnabled; }
    public void setFillFormatter(IFillFormatter fillFormatter) { this.fillFormatter = fillFormatter; }
    public void setMode(Mode mode) { this.mode = mode; }
}
