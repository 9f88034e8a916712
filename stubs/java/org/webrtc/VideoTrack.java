// Stands in for the WebRTC SDK's org.webrtc.VideoTrack.
package org.webrtc;

public class VideoTrack {
    public final String id;
    public boolean enabled;

    public VideoTrack(String id) {
        this.id = id;
    }

    public void setEnabled(boolean enable) {
        enabled = enable;
    }
}
