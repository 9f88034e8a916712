// Stands in for the WebRTC SDK's org.webrtc.ScreenCapturerAndroid.
package org.webrtc;

import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;

public class ScreenCapturerAndroid {
    public final Intent permissionData;
    public final MediaProjection.Callback mediaProjectionCallback;
    public int width;
    public int height;
    public int framerate;
    public boolean capturing;
    public boolean disposed;

    public ScreenCapturerAndroid(Intent permissionData, MediaProjection.Callback mediaProjectionCallback) {
        this.permissionData = permissionData;
        this.mediaProjectionCallback = mediaProjectionCallback;
    }

    public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext, CapturerObserver capturerObserver) {
    }

    /**
     * Only records the format and a flag; WebRTC starts a MediaProjection here and needs
     * initialize called first.
     */
    public void startCapture(int width, int height, int framerate) {
        changeCaptureFormat(width, height, framerate);
        capturing = true;
    }

    public void changeCaptureFormat(int width, int height, int framerate) {
        this.width = width;
        this.height = height;
        this.framerate = framerate;
    }

    public void stopCapture() {
        capturing = false;
    }

    public void dispose() {
        disposed = true;
    }
}
