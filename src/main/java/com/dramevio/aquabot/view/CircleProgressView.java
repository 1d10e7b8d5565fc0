/*
 * Ring showing a percent. setCurrentProgress clamps to 0..100 and redraws, and getCurrentProgress
 * returns the clamped value. onDraw draws a gray full ring, a teal arc from the top sweeping 3.6
 * degrees per percent, and the percent text in the centre.
 */
package com.dramevio.aquabot.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A ring filled clockwise to the current percent, with the percent text in the middle. */
public class CircleProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int currentProgress;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentProgress(int percent) {
        currentProgress = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    public int getCurrentProgress() {
        return currentProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is 1/10 of the shorter side: a 200 px view gets stroke 20, radius 80 and text
        // size 40.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        float r = Math.min(getWidth(), getHeight()) / 2f - stroke;
        oval.set(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.rgb(0, 150, 136));
        // Each percent is 3.6 degrees, so 55% sweeps 198 degrees.
        canvas.drawArc(oval, -90, currentProgress * 3.6f, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        paint.setTextSize(r / 2);
        paint.setTextAlign(Paint.Align.CENTER);
        // Subtracting half of ascent plus descent shifts the baseline so that the text's vertical
        // middle lands on the view's centre.
        canvas.drawText(currentProgress + "%", getWidth() / 2f, getHeight() / 2f - (paint.ascent() + paint.descent()) / 2, paint);
    }
}
