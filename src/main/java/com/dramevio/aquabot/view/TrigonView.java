/*
 * Draws a fixed red triangle with its apex at (30, 5) and its base from (0, 52) to (60, 52) in
 * pixels, whatever size the view has.
 */
package com.dramevio.aquabot.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class TrigonView extends View {
    public Context mcontext;

    public TrigonView(Context context) {
        super(context);
        // Only this constructor stores the context; when built through the attribute constructor,
        // mcontext stays null.
        this.mcontext = context;
    }

    public TrigonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint paint;
        paint = new Paint();
        paint.setColor(Color.RED);

        Path path = new Path();
        path.moveTo(30, 5);// 此点为多边形的起点
        path.lineTo(0, 52);
        path.lineTo(60, 52);
        path.close(); // 使这些点构成封闭的多边形
        canvas.drawPath(path, paint);


    }
}
