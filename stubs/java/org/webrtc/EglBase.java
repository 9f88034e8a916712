// Stands in for the WebRTC SDK's org.webrtc.EglBase.
package org.webrtc;

/**
 * Creates no EGL context; release only sets a flag.
 */
public class EglBase {
    public static class Context {
    }

    private final Context context = new Context();
    public boolean released;

    public static EglBase create() {
        return new EglBase();
    }

    public Context getEglBaseContext() {
        return context;
    }

    public void release() {
        released = true;
    }
}
