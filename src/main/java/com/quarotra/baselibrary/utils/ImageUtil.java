/*
 * Produces a downscaled, upright JPEG copy of a photo. compressImage decodes through
 * getSmallBitmap, which reads the image bounds first and takes an integer sample size from
 * calculateInSampleSize for a 480x800 target. It then reads the EXIF orientation with
 * readPictureDegree, rotates through rotateBitmap when the angle is nonzero, and writes the bitmap
 * to the target file at the given quality.
 */
package com.quarotra.baselibrary.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {

    public static File compressImage(Context context, String sourcePath, File targetFile, int quality) throws FileNotFoundException {
        Bitmap bm = getSmallBitmap(sourcePath);// 获取一定尺寸的图片
        int degree = readPictureDegree(sourcePath);// 获取相片拍摄角度
        if (degree != 0) {// 旋转照片角度
            bm = rotateBitmap(bm, degree);
        }
        FileOutputStream outputStream = new FileOutputStream(targetFile);
        bm.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);// 按指定质量压缩保存图片
        // A failed close is only printed; the target file is returned either way.
        try {
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return targetFile;
    }

    /**
     * 读取照片旋转角度
     *
     * @param path 照片路径
     * @return 角度
     */
    public static int readPictureDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            // 读取图片中相机方向信息
            int ori = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure-rotation EXIF values map to an angle. Flipped or transposed
            // orientations, a missing tag (read as normal) and an unreadable file all give 0.
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 旋转图片
     *
     * @param bitmap  原图
     * @param degrees 原图需要旋转的角度
     * @return 旋转得到的新图
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        if (bitmap != null) {
            Matrix m = new Matrix();
            m.postRotate(degrees);
            // A 90 or 270 degree rotation swaps width and height in the new bitmap, and the filter
            // flag smooths the resampled pixels.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
            return bitmap;
        }
        return bitmap;
    }

    /**
     * 根据路径获得图片信息并按比例压缩，返回bitmap
     */
    public static Bitmap getSmallBitmap(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels, so the
        // sample size can be chosen before the real decode.
        options.inJustDecodeBounds = true;// 只解析图片边沿，获取宽高
        BitmapFactory.decodeFile(filePath, options);
        // 计算缩放比
        options.inSampleSize = calculateInSampleSize(options, 480, 800);
        // 完整解析图片返回bitmap
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * 计算图片的缩放值
     *
     * @param options   Bitmap.Options
     * @param reqWidth  缩放后的宽度
     * @param reqHeight 缩放后的高度
     * @return 图片缩放值
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // The starting value is the smaller of the rounded height and width ratios. For example, a
        // 3000x4000 image against 480x800 gives round(5.0)=5 and round(6.25)=6, so 5.
        if (height > reqHeight || width > reqWidth) {
            int heightRatio = Math.round((float) height / (float) reqHeight);
            int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        final float totalPixels = width * height;
        final float totalReqPixelsCap = reqWidth * reqHeight * 2;
        // The value then rises until the sampled pixel count is at most twice the requested area.
        // For the 3000x4000 image, 12000000/25=480000 is below 768000, so 5 stands. A 1000x900
        // image starts at 1, and because 900000 exceeds 768000 it rises to 2.
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }
        return inSampleSize;
    }
}
