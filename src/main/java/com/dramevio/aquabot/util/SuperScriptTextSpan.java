/*
 * Changes the font size of the text it covers and shifts the baseline by the change in ascent, so
 * the resized text keeps its top level with the surrounding text, as a superscript does. Measuring
 * and drawing apply the same changes.
 */
package com.dramevio.aquabot.util;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.util.Log;

public class SuperScriptTextSpan extends MetricAffectingSpan {
   /**
    * -1 keeps the paint's size, so the ascent does not change and the shift is zero.
    */
   private int fontSizeSp = -1;
    private boolean isSp;
    public SuperScriptTextSpan(int fontSizeSp,boolean isSp) {
        this.fontSizeSp = fontSizeSp;
        this.isSp = isSp;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        final float ascentBefore = ds.ascent();
       Log.d("SuperScriptTextSpan", "ascent-> " + ds.ascent());
        if (fontSizeSp != -1) {
            if (isSp){
                // As sp, the value is multiplied by the paint's density to get pixels.
                ds.setTextSize(fontSizeSp * ds.density);
            }else {
                ds.setTextSize(fontSizeSp);
            }
        }
        final float ascentAfter = ds.ascent();
        Log.d("SuperScriptTextSpan", "newAscent-> " + ds.ascent());
        // Ascent is negative: going from an ascent of -30 to -20 adds -10, which raises the
        // baseline by 10 px so the smaller text's top lines up with the original top.
        ds.baselineShift += (ascentBefore - ascentAfter) ;
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        updateDrawState(paint);
    }
}
