/*
 * Chart marker for a touched point: its layout needs a TextView with id tvContent, and each
 * refresh writes the entry's Y value there before the base marker updates.
 */
package com.dramevio.aquabot.util;

import android.content.Context;
import android.widget.TextView;

import com.dramevio.aquaiot2.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;

import java.text.DecimalFormat;

/**
 * Chart marker showing the touched value.
 */
public class MyMarkerView extends MarkerView {
    private final TextView tvContent;

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e) {
        // The pattern "0.##" keeps at most two decimals and drops trailing zeros: 7.0 shows as "7"
        // and 7.456 as "7.46".
        tvContent.setText(new DecimalFormat("0.##").format(e.getY()));
        super.refreshContent(e);
    }
}
