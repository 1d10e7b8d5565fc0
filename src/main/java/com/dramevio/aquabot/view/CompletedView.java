package com.dramevio.aquabot.view;

import android.content.Context;
import android.util.AttributeSet;

/** The progress test screen's ring: the ring that CircleProgressView draws, at its current percent. */
public class CompletedView extends CircleProgressView {
    public CompletedView(Context context) {
        super(context);
    }

    public CompletedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
