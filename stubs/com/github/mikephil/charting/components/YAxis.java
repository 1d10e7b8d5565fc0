/* Stand-in for the chart library's YAxis (not served by any registry here). */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT, RIGHT }

    public enum YAxisLabelPosition { OUTSIDE_CHART, INSIDE_CHART }

    private YAxisLabelPosition position = YAxisLabelPosition.OUTSIDE_CHART;
    private float spaceTop = 10f;

    public void setPosition(YAxisLabelPosition position) { this.position = position; }
    public void setSpaceTop(float percent) { spaceTop = percent; }

    @Override
    public void calculate(float dataMin, float dataMax) {
        // Pads only the top; the library also pads below by default.
        super.calculate(dataMin, dataMax + (dataMax - dataMin) * spaceTop / 100f);
    }
}
