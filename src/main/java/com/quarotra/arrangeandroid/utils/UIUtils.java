/*
 * Returns the width and height in pixels from the context's display metrics, as reported for its
 * current configuration.
 */
package com.quarotra.arrangeandroid.utils;

import android.content.Context;

public class UIUtils {
    public static int getScreenWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
