/* Stand-in for the DialogUI library's DialogUIUtils (not served by any registry here): plain android.app dialogs, shown by BuildBean.show(). */
package com.dou361.dialogui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dou361.dialogui.bean.BuildBean;
import com.dou361.dialogui.listener.DialogUIItemListener;
import com.dou361.dialogui.listener.DialogUIListener;

public class DialogUIUtils {

    public static BuildBean showCustomAlert(Context context, View view) {
        return showCustomAlert(context, view, Gravity.CENTER, true, true);
    }

    public static BuildBean showCustomAlert(Context context, View view, int gravity, boolean cancelable, boolean outsideTouchable) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.getWindow().setGravity(gravity);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(outsideTouchable);
        return new BuildBean(dialog);
    }

    /** firstTxt's button (BUTTON_POSITIVE) calls onPositive, secondTxt's (BUTTON_NEGATIVE) onNegative. Input hints are not shown. */
    public static BuildBean showAlert(Context context, CharSequence title, CharSequence msg, CharSequence hint1, CharSequence hint2,
                                      CharSequence firstTxt, CharSequence secondTxt, boolean isVertical, boolean cancelable,
                                      boolean outsideTouchable, final DialogUIListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(cancelable)
                .setPositiveButton(firstTxt, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onPositive();
                    }
                })
                .setNegativeButton(secondTxt, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onNegative();
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(outsideTouchable);
        return new BuildBean(dialog);
    }

    public static BuildBean showLoading(Context context, CharSequence msg, boolean isVertical, boolean cancelable,
                                        boolean outsideTouchable, boolean isWhiteBg) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(isVertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(msg);
        layout.addView(text);
        return showCustomAlert(context, layout, Gravity.CENTER, cancelable, outsideTouchable);
    }

    public static BuildBean showSingleChoose(Context context, CharSequence title, int defaultChosen, final CharSequence[] words,
                                             boolean cancelable, boolean outsideTouchable, final DialogUIItemListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setCancelable(cancelable)
                .setSingleChoiceItems(words, defaultChosen, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                        listener.onItemClick(words[which], which);
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(outsideTouchable);
        return new BuildBean(dialog);
    }

    public static void dismiss(BuildBean bean) {
        if (bean != null && bean.dialog != null && bean.dialog.isShowing()) bean.dialog.dismiss();
    }
}
