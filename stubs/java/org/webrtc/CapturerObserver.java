// Stands in for the WebRTC SDK's org.webrtc.CapturerObserver.
package org.webrtc;

public class CapturerObserver {
}
