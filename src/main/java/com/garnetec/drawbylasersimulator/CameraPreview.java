/*
 * Shows a camera's live picture on this view's surface. The constructor registers the view as its
 * own holder callback, so creating the surface binds the camera to it and starts the preview, and
 * a format or size change stops and restarts it the same way. Destroying the surface leaves the
 * camera untouched.
 */
package com.garnetec.drawbylasersimulator;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Shows the camera's live picture on its surface. MainActivity releases the camera itself.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = CameraPreview.class.getSimpleName();

    Camera mCamera;

    public CameraPreview(Context context, Camera camera) {
        super(context);
        mCamera = camera;
        // Without this registration none of the callbacks below would run, and the camera would
        // never reach the surface.
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (IOException e) {
            // A failed binding is only logged, and startPreview is skipped because it sits inside
            // the same try.
            Log.e(TAG, "Error setting camera preview: " + e.getMessage());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        mCamera.stopPreview();
        // Reuses surfaceCreated to rebind the holder before restarting the preview.
        surfaceCreated(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
