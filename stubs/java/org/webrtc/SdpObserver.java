// Stands in for the WebRTC SDK's org.webrtc.SdpObserver.
package org.webrtc;

public interface SdpObserver {
    void onCreateSuccess(SessionDescription sdp);

    void onSetSuccess();
}
