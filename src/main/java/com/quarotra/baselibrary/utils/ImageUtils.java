package com.quarotra.baselibrary.utils;

import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

public class ImageUtils {
    /**
     * 将 Drawable 转换为带有着色的 Drawable
     * @param drawable 原始 Drawable
     * @param color 要应用的颜色
     * @return 带有着色的 Drawable
     */
    public static Drawable tintDrawable(Drawable drawable, int color) {
        Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(wrappedDrawable, color);
        return wrappedDrawable;
    }
}
