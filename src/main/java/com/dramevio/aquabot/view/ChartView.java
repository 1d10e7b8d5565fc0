package com.dramevio.aquabot.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Declared by its screen but never drawn into; a plain view. */
public class ChartView extends View {
    public ChartView(Context context) {
        super(context);
    }

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
