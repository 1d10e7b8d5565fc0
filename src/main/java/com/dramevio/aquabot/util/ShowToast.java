/*
 * Shows a text message as a toast; before Android 9 one shared Toast object is reused, so a new
 * message replaces the current text rather than adding another toast.
 */
package com.dramevio.aquabot.util;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

public class ShowToast {

    private static Toast mToast;
    public static void showToast(Context context, String text, int duration) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From Android 9 on, each call creates its own toast.
            Toast.makeText(context, text, duration).show();
        } else {
            if (mToast == null) {
                mToast = Toast.makeText(context, text, duration);
            } else {
                mToast.setText(text);
                mToast.setDuration(duration);
            }

            mToast.show();
        }
    }
}
