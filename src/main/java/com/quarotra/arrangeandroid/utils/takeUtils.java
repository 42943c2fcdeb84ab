/*
 * Renders content as a QR code bitmap with ZXing by mapping each matrix bit to the dark or light
 * colour, then drawing an optional logo in the centre. It returns null for empty content, a
 * non-positive size or an encoding error.
 */
package com.quarotra.arrangeandroid.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

public class takeUtils {
    //生成二维码，logo按logoPercent（宽的比例）居中绘制
    public static Bitmap createQRCodeBitmap(String content, int width, int height, String characterSet, String errorCorrection, String margin,
                                           int colorBlack, int colorWhite, Bitmap logoBitmap, float logoPercent) {
        if (content == null || content.isEmpty() || width <= 0 || height <= 0) return null;
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, characterSet);
        hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrection);
        hints.put(EncodeHintType.MARGIN, margin);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // Pixels are stored row by row, so (x, y) sits at index y * width + x.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? colorBlack : colorWhite;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            // logoPercent must lie strictly between 0 and 1; any other value skips the logo.
            if (logoBitmap != null && logoPercent > 0 && logoPercent < 1) {
                // With width and height 400 and logoPercent 0.2, lw and lh are 80, giving the
                // rectangle (160, 160, 240, 240).
                int lw = (int) (width * logoPercent), lh = (int) (height * logoPercent);
                // A null source rectangle draws the whole logo scaled into the target rectangle.
                new Canvas(bitmap).drawBitmap(logoBitmap, null, new Rect((width - lw) / 2, (height - lh) / 2, (width + lw) / 2, (height + lh) / 2), null);
            }
            return bitmap;
        } catch (WriterException e) {
            return null;
        }
    }
}
