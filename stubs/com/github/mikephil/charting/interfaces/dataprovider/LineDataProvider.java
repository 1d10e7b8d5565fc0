/* Stand-in for the chart library's LineDataProvider (not served by any registry here): the chart as fill formatters see it. */
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.data.LineData;

public interface LineDataProvider {
    LineData getData();
}
