/* Stand-in for the SVProgressHUD library (not served by any registry here): the callers only construct it. */
package com.bigkoo.svprogresshud;

import android.content.Context;

public class SVProgressHUD {
    private final Context context;

    public SVProgressHUD(Context context) {
        this.context = context;
    }
}
