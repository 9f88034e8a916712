// Stands in for the WebRTC SDK's org.webrtc.DefaultVideoDecoderFactory.
package org.webrtc;

public class DefaultVideoDecoderFactory {
    public DefaultVideoDecoderFactory(EglBase.Context eglContext) {
    }
}
