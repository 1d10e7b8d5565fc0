/* Stand-in for the chart library's IMarker (not served by any registry here): drawn at the touched point. */
package com.github.mikephil.charting.components;

import android.graphics.Canvas;

import com.github.mikephil.charting.data.Entry;

public interface IMarker {
    void refreshContent(Entry e);

    void draw(Canvas canvas, float posX, float posY);
}
