/*
 * Draws a bitmap turned by rad degrees around its center and shifted vertically by excursion. A
 * vertical drag sets the angle from the finger position and nudges the offset by each step of
 * movement. On release, a five-second timer keeps spinning the bitmap, then puts the offset back
 * to -100. onDraw and initSize both read the bitmap, so setBitMap must come before either.
 */
package com.dramevio.aquabot.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

public class RotationView extends AppCompatImageView{

    /**
     * Rotation in degrees, set outright on each move and raised by the timer; it is never wrapped
     * to 0 to 360.
     */
    private int rad=0;
    /**
     * Vertical shift in pixels applied after rotation; -100 lifts the bitmap 100 px above its
     * origin.
     */
    private int excursion=-100;

    private int width =0;
    private int height=0;
    private Bitmap bitMap;
    public RotationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    private Paint paint=new Paint();

    /**
     * About 500 ticks over 5000 ms, each redrawing and adding 7 degrees; ACTION_DOWN and
     * ACTION_MOVE cancel it.
     */
    CountDownTimer c=new CountDownTimer(5000, 10) {
        @Override
        public void onTick(long millisUntilFinished) {
            RotationView.this.postInvalidate();
            rad+=7;

        }

        @Override
        public void onFinish() {
                downY=0;
            excursion=-100;
            RotationView.this.postInvalidate();
        }
    };

    public RotationView(Context context) {
        super(context);
    }

    public RotationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public void initSize(){
        width =bitMap.getWidth();
        height=bitMap.getHeight();
        this.postInvalidate();
    }

    public void setBitMap(Bitmap bitMap) {
        this.bitMap = bitMap;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    protected void onDraw(Canvas canvas) {



        // Read right to left, the matrix moves the bitmap center to the origin, rotates, moves it
        // back, then shifts it by excursion, so the turn is about the bitmap's own center.
        Matrix matrix =new Matrix();
        matrix.setTranslate(width/2.0F,height/2.0F);
        matrix.preRotate(rad);

        matrix.postTranslate(0,excursion);
        matrix.preTranslate(-(float)width/2.0F,-(float)height/2.0F);

        canvas.drawBitmap(bitMap,matrix,paint);
        // The image view's own drawable is drawn afterwards, on top of the bitmap.
        super.onDraw(canvas);
    }

    private int downY=0;
    private int moveY=0;
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                this.postInvalidate();
                downY=(int)event.getY();
                moveY=0;
                c.cancel();

                break;
            case MotionEvent.ACTION_MOVE:

                int a=moveY;
                // The angle comes from the absolute touch Y at six degrees per pixel, so y=30
                // gives -180.
                rad=(int)-event.getY()*6;
                this.moveY=(int)(event.getY()-downY);
                // chz is the movement since the previous move event. Steps beyond 10 px shrink by
                // integer division: 25 becomes 2, while 8 stays 8.
                int chz=moveY-a;

                if(chz>10){

                    chz=chz/10;

                }else if(chz<-10){
                    chz=chz/10;
                }

                Log.e("TAG:"+excursion,"chz: "+chz+"//moveY:"+this.moveY+"//movey2:"+a);

                // Below 100, every step moves the offset. At 100 or above, steps are summed in
                // abc, and the offset only moves back when the step is negative and abc was
                // already below zero before it.
                if(excursion<100){
                    this.excursion+=chz;

                }else {
                    abc+=chz;
                    if(chz<0&&abc-chz<0)
                    this.excursion+=chz;

                }

               this.postInvalidate();
                c.cancel();
                break;
            case MotionEvent.ACTION_UP:
                // Releasing starts the spin-down timer that later restores the offset.
                c.start();
                break;
        }

        return true;
    }
    private int abc=0;
}
