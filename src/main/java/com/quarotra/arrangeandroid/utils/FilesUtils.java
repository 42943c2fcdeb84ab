/*
 * Creates an empty, uniquely named JPEG in the app's external Pictures directory and returns it
 * together with its absolute path.
 */
package com.quarotra.arrangeandroid.utils;

import android.content.Context;
import android.os.Environment;

import com.quarotra.arrangeandroid.model.FileAndString;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FilesUtils {
    //相机照片文件，位于FileProvider的external-files-path内
    public static FileAndString createImageFile(Context context) throws IOException {
        String name = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_";
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // createTempFile adds random characters between prefix and suffix, so two calls in the
        // same second still get different files; if dir is null, it falls back to the system temp
        // directory.
        File image = File.createTempFile(name, ".jpg", dir);
        return new FileAndString(image, image.getAbsolutePath());
    }
}
