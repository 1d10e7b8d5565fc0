/* Stand-in for DialogUI's DialogUIItemListener (not served by any registry here): a chosen list item. */
package com.dou361.dialogui.listener;

public interface DialogUIItemListener {
    void onItemClick(CharSequence text, int position);
}
