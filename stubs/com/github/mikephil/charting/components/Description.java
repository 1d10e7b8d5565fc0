/* Stand-in for the chart library's Description (not served by any registry here): a text drawn on the chart. */
package com.github.mikephil.charting.components;

import android.graphics.Paint;

public class Description extends ComponentBase {
    private String text = "";
    private Paint.Align textAlign = Paint.Align.RIGHT;
    private float x, y;
    private boolean positionSet;

    public void setText(String text) { this.text = text; }
    public String getText() { return text; }
    public void setTextAlign(Paint.Align align) { textAlign = align; }
    public Paint.Align getTextAlign() { return textAlign; }
    public void setPosition(float x, float y) { this.x = x; this.y = y; positionSet = true; }
    public boolean isPositionSet() { return positionSet; }
    public float getX() { return x; }
    public float getY() { return y; }
}
