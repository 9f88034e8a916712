// Stands in for the WebRTC SDK's org.webrtc.MediaConstraints.
package org.webrtc;

public class MediaConstraints {
}
