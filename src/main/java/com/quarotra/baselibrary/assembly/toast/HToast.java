package com.quarotra.baselibrary.assembly.toast;

import android.content.Context;
import android.widget.Toast;

public class HToast {
    public static void showText(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    // ms 超过2秒用长提示
    public static void showText(Context context, String text, int ms) {
        Toast.makeText(context, text, ms > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
