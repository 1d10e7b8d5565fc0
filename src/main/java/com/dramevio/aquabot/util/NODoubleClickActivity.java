/*
 * Throttles clicks on each view by storing the time of the last accepted click in the view's tag
 * under a fixed key. A click is invalid when it comes sooner than the interval after that stored
 * time, so a click handler can return early when isInvalidClick is true.
 */
package com.dramevio.aquabot.util;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.view.View;

import com.dramevio.aquaiot2.R;

public class NODoubleClickActivity {

    private static final long DEFAULT_TIME = 1000L;

    public static boolean isInvalidClick(@NonNull View view){

        return isInvalidClick(view,DEFAULT_TIME);
    }

    /**
     * Rejected clicks leave the stored time alone, so the interval runs from the last accepted
     * click: with 1000 ms, clicks at 0, 600 and 1000 give false, true, false.
     */
    public static boolean isInvalidClick(@NonNull View view,@IntRange(from=0) long intervalMs){
        //获取当前时间 ，单位毫秒
        long currentTimeMillis = System.currentTimeMillis();
        //获取tag时间
        Object tag = view.getTag(R.id.nav_listV);
        //如果时间为空，
        if (tag==null){
            //就设置一个当前的时间
            view.setTag(R.id.nav_listV,currentTimeMillis);
            return false;
        }
        //获取上次点击时间
        long lastClickTime = (long) tag;
        //，判断两次点击时间
        boolean invalidClick = currentTimeMillis -lastClickTime<intervalMs;
        if (!invalidClick){
            //设置当前时间
            view.setTag(R.id.nav_listV,currentTimeMillis);

        }

            return invalidClick;
    }
}
