/*
 * Saves bitmaps to the shared image collection through MediaStore as JPEG and shows a toast for
 * success or failure. The network variant first loads the URL into a Bitmap with Glide and then
 * saves it under a time-based name.
 */
package com.quarotra.arrangeandroid.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.quarotra.baselibrary.assembly.toast.HToast;
import com.quarotra.baselibrary.utils.StringUtils;

import java.io.OutputStream;

public class SaveImageUtils {
    //保存到相册（MediaStore）；name为空时以时间命名
    public static void donwloadImg(Activity context, String name, Bitmap bitmap) {
        try {
            ContentValues values = new ContentValues();
            // An empty or null name becomes the current time in milliseconds; otherwise ".jpg" is
            // added, so "shelf" becomes "shelf.jpg".
            values.put(MediaStore.Images.Media.DISPLAY_NAME, (StringUtils.isNull(name) ? String.valueOf(System.currentTimeMillis()) : name) + ".jpg");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // try-with-resources closes the stream before the success toast, so the file is
            // complete when the user sees it.
            try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                // Quality 100 means the least JPEG compression.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            HToast.showText(context, "图片已保存到相册");
        } catch (Exception e) {
            HToast.showText(context, "保存失败");
        }
    }

    public static void donwloadNetWorkImg(Activity context, String url) {
        // A CustomTarget created without a size asks Glide for the image at its original size.
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // The empty name makes donwloadImg name the file by time.
                donwloadImg(context, "", resource);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                HToast.showText(context, "保存失败");
            }
        });
    }
}
