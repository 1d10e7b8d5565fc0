/* Stand-in for the BLE vendor SDK's ToastUtil (not served by any registry here). */
package com.ble.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
