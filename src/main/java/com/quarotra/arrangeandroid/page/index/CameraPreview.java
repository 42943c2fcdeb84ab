/*
 * A SurfaceView that drives an android.hardware.Camera preview through its own surface callbacks:
 * it opens a camera (unless setCamera gave one) and starts the preview when the surface is created,
 * and stops and releases it when the surface goes away. setCamera lets a caller swap in another
 * camera, releasing the old one and rewiring the preview to the same holder.
 */
package com.quarotra.arrangeandroid.page.index;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.List;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private Camera camera;
    private SurfaceHolder holder;
    private Context context;

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // 初始化 SurfaceView
        holder = getHolder();
        holder.addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // 在创建 SurfaceView 时打开摄像头
        try {
            // Camera.open() with no argument opens the first back-facing camera, unless setCamera
            // already gave one. No back camera gives null and no preview; a busy camera
            // (RuntimeException) or an IOException from setPreviewDisplay is caught with no
            // further action.
            if (camera == null) camera = Camera.open();
            if (camera == null) return;
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    public void setCamera(Camera camera) {
        if (this.camera != null) {
            this.camera.stopPreview();
            // 换用另一台相机时释放旧的
            if (this.camera != camera) this.camera.release();
        }
        this.camera = camera;
        if (this.camera != null) {
            try {
                this.camera.setPreviewDisplay(holder);
                this.camera.startPreview();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Returns an exact width and height match at once, else the size with the smallest summed
     * absolute difference; e.g. for 1280x720, 1024x768 (256+48=304) beats 1920x1080
     * (640+360=1000). An empty list gives null.
     */
    private Camera.Size getBestPreviewSize(List<Camera.Size> sizes, int w, int h) {
        Camera.Size bestSize = null;
        int minDiff = Integer.MAX_VALUE;
        for (Camera.Size size : sizes) {
            if (size.width == w && size.height == h) {
                return size;
            }
            int currentDiff = Math.abs(size.width - w) + Math.abs(size.height - h);
            if (currentDiff < minDiff) {
                minDiff = currentDiff;
                bestSize = size;
            }
        }
        return bestSize;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // 在销毁 SurfaceView 时释放摄像头资源
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            // Nulling the field lets a later surfaceCreated or setCamera start from a clean state.
            camera = null;
        }
    }
}
