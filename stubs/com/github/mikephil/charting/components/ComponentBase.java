/* Stand-in for the chart library's ComponentBase (not served by any registry here): on/off, text size (dp) and colour. */
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class ComponentBase {
    private boolean enabled = true;
    private float textSize = 10f;
    private int textColor = Color.BLACK;

    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public boolean isEnabled() { return enabled; }
    public void setTextSize(float textSize) { this.textSize = textSize; }
    public float getTextSize() { return textSize; }
    public void setTextColor(int textColor) { this.textColor = textColor; }
    public int getTextColor() { return textColor; }
}
