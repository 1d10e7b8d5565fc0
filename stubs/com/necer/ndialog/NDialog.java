/* Stand-in for the NDialog library (not served by any registry here): an input dialog on android.app.AlertDialog. */
package com.necer.ndialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.widget.EditText;

public class NDialog {
    public interface OnInputListener {
        void onClick(String text, int type);
    }

    private final Context context;
    private final EditText input;
    private CharSequence title = "", positive = "OK", negative = "Cancel";
    private OnInputListener listener;

    public NDialog(Context context) {
        this.context = context;
        input = new EditText(context);
    }

    public NDialog setTitle(String t) { title = t; return this; }
    /**
     * The colour is ignored in this stub; the library's setter colours the title.
     */
    public NDialog setTitleColor(int c) { return this; }
    public NDialog setInputHintText(String t) { input.setHint(t); return this; }
    public NDialog setInputHintTextColor(int c) { input.setHintTextColor(c); return this; }
    public NDialog setInputText(String t) { input.setText(t); return this; }
    public NDialog setInputType(int type) { input.setInputType(type); return this; }
    public NDialog setInputTextColor(int c) { input.setTextColor(c); return this; }
    public NDialog setInputTextSize(int sp) { input.setTextSize(sp); return this; }
    public NDialog setInputLineColor(int c) { input.setBackgroundTintList(ColorStateList.valueOf(c)); return this; }
    public NDialog setPositiveButtonText(String t) { positive = t; return this; }
    public NDialog setNegativeButtonText(String t) { negative = t; return this; }
    /**
     * Ignored here too; the library colours the negative button's text.
     */
    public NDialog setNegativeTextColor(int c) { return this; }
    public NDialog setOnInputListener(OnInputListener l) { listener = l; return this; }

    /** Builds the dialog; the positive button hands the input and this type to the listener. */
    public AlertDialog create(final int type) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(input)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) listener.onClick(input.getText().toString(), type);
                    }
                })
                .setNegativeButton(negative, null)
                .create();
    }
}
