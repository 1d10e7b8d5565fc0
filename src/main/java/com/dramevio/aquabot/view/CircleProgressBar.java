/*
 * Clickable ring view. update clamps the arc to 0..360 degrees, stores the text (null becomes
 * empty) and redraws. onDraw sizes everything from the shorter side: a gray full ring, a blue arc
 * running clockwise from the top for the stored degrees, and the text centred horizontally in the
 * lower half.
 */
package com.dramevio.aquabot.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A clickable ring: an arc of the given degrees from the top, and the text in its lower half. */
public class CircleProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int degrees;
    private String text = "";

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void update(int degrees, String text) {
        this.degrees = Math.max(0, Math.min(360, degrees));
        this.text = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is 1/14 of the shorter side, and the radius leaves one stroke of margin: a
        // 280 px view gets stroke 20 and radius 120.
        float stroke = Math.min(getWidth(), getHeight()) / 14f;
        float r = Math.min(getWidth(), getHeight()) / 2f - stroke;
        oval.set(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.rgb(33, 150, 243));
        // -90 starts the arc at twelve o'clock, and a positive sweep runs clockwise.
        canvas.drawArc(oval, -90, degrees, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(r / 5);
        paint.setTextAlign(Paint.Align.CENTER);
        // The baseline sits 0.7 radius below the centre; the text size is a fifth of the radius.
        canvas.drawText(text, getWidth() / 2f, getHeight() / 2f + r * 0.7f, paint);
    }
}
