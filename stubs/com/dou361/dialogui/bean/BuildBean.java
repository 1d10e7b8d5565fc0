/* Stand-in for DialogUI's BuildBean (not served by any registry here): holds a built dialog until show(). */
package com.dou361.dialogui.bean;

import android.app.Dialog;

public class BuildBean {
    public final Dialog dialog;

    public BuildBean(Dialog dialog) {
        this.dialog = dialog;
    }

    public Dialog show() {
        dialog.show();
        return dialog;
    }
}
