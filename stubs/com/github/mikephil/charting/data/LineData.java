/* Stand-in for the chart library's LineData (not served by any registry here): the data sets of one chart. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineData {
    private final List<ILineDataSet> dataSets;
    private boolean drawValues = true;

    public LineData(List<ILineDataSet> dataSets) {
        this.dataSets = dataSets;
    }

    public List<ILineDataSet> getDataSets() { return dataSets; }

    /**
     * Only stored here; the library's setDrawValues passes the flag on to every data set.
     */
    public void setDrawValues(boolean drawValues) { this.drawValues = drawValues; }

    public int getEntryCount() {
        int n = 0;
        for (ILineDataSet s : dataSets) n += s.getValues().size();
        return n;
    }

    public float getXMin() { return bound(true, false); }
    public float getXMax() { return bound(true, true); }
    public float getYMin() { return bound(false, false); }
    public float getYMax() { return bound(false, true); }

    private float bound(boolean x, boolean max) {
        Float b = null;
        for (ILineDataSet s : dataSets) {
            for (Entry e : s.getValues()) {
                float v = x ? e.getX() : e.getY();
                if (b == null || (max ? v > b : v < b)) b = v;
            }
        }
        return b == null ? 0f : b;
    }
}
