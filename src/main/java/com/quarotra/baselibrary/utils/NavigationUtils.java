/*
 * Infers a navigation bar from the gap between the display's real size and the size reported for
 * app content plus the status bar height. Both methods compute the same gap; isNavigationBarShow
 * reports whether any gap exists, and barHeight returns its size in pixels.
 */
package com.quarotra.baselibrary.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class NavigationUtils {
    // 判断是否显示导航
    public static boolean isNavigationBarShow(WindowManager windowManager, Context context) {
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        display.getRealMetrics(realDisplayMetrics);
        int realHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        int displayHeight = displayMetrics.heightPixels;
        // The content metrics leave out the status bar, so its height from statusBarUtil is added
        // back before the comparison with the real height.
        displayHeight = displayHeight + statusBarUtil.getStatusBarHeight(context);//加上状态栏的高度
        int displayWidth = displayMetrics.widthPixels;
        return realHeight - displayHeight > 0 || realWidth - displayWidth > 0;

    }

    // 判断是否显示导航栏，有则返回高度
    public static int barHeight(WindowManager windowManager, Context context) {
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        display.getRealMetrics(realDisplayMetrics);
        int realHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        int displayHeight = displayMetrics.heightPixels;
        displayHeight = displayHeight + statusBarUtil.getStatusBarHeight(context);//加上状态栏的高度
        int displayWidth = displayMetrics.widthPixels;


        boolean is = realHeight - displayHeight > 0 || realWidth - displayWidth > 0;
        if (is) {
            // The vertical gap wins when both gaps are positive, and the horizontal gap is
            // returned only when the heights match. For example, a real height of 2400 against
            // 2160 of content plus an 80-pixel status bar gives 160.
            if (realHeight - displayHeight > 0) {
                return realHeight - displayHeight;

            } else {
                return realWidth - displayWidth;
            }

        } else {
            // When neither direction has a positive gap, no bar is reported.
            return 0;
        }
    }


}
