/*
 * Re-encodes an image file as JPEG at a quality lowered in proportion to how far it exceeds a byte
 * limit. The file is decoded, measured at quality 100 and returned unchanged when it fits;
 * otherwise one JPEG pass at a scaled quality is written to a "temp_" file in the same directory.
 */
package com.quarotra.baselibrary.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class FilesUtils {

    /**
     * 将图片压缩到指定大小
     *
     * @param srcPath      原始图片路径
     * @param maxSizeBytes 目标最大大小（字节）
     * @return 压缩后的图片文件
     */
    public static File compressImage(String srcPath, int maxSizeBytes) {
        File srcFile = new File(srcPath);
        try {
            // 读取图片并进行初步压缩
            Bitmap originalBitmap = BitmapFactory.decodeFile(srcFile.getAbsolutePath());

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            originalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

            // 计算需要压缩的程度
            int imageSize = out.toByteArray().length;
            Log.d("Image", "Original size: " + imageSize);

            // The limit is compared with the size of the quality-100 JPEG encoding, not with the
            // file's length on disk.
            if (imageSize <= maxSizeBytes) {
                // 如果已经小于指定大小，则直接返回原文件
                Log.d("Image", "No need to compress");
                return srcFile;
            }
            // 计算压缩比例
            float ratio = (float) maxSizeBytes / imageSize;
            Log.d("Image", "Compression ratio: " + ratio);
            // 进行压缩
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            originalBitmap.compress(Bitmap.CompressFormat.JPEG, (int) (ratio * 100), outputStream);

            byte[] fileData = outputStream.toByteArray();
            // 创建临时文件以保存压缩后的图片
            File tempOutputFile = new File(srcFile.getParent(), "temp_" + srcFile.getName());
            FileOutputStream fileOutputStream = new FileOutputStream(tempOutputFile);
            fileOutputStream.write(fileData);
            fileOutputStream.close();

            Log.d("Image", "Compressed size: " + fileData.length);
            return tempOutputFile;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
