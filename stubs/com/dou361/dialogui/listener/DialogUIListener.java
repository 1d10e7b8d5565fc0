/* Stand-in for DialogUI's DialogUIListener (not served by any registry here): showAlert's two buttons. */
package com.dou361.dialogui.listener;

public interface DialogUIListener {
    void onPositive();

    void onNegative();
}
