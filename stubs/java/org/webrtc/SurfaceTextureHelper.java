// Stands in for the WebRTC SDK's org.webrtc.SurfaceTextureHelper.
package org.webrtc;

public class SurfaceTextureHelper {
    public boolean disposed;

    public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
        return new SurfaceTextureHelper();
    }

    public void dispose() {
        disposed = true;
    }
}
