/*
 * Switches a TextView between the default bold and default normal typefaces, replacing any custom
 * font family set on the view.
 */
package com.quarotra.arrangeandroid.utils;

import android.graphics.Typeface;
import android.widget.TextView;

public class TextUtils {
    public static void setBold(TextView textView) {
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    public static void setDefault(TextView textView) {
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }
}
