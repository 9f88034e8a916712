package observers

import org.webrtc.SdpObserver
import org.webrtc.SessionDescription

/** An SdpObserver that ignores every result. */
class NoopSdpObserver(kind: Int) : SdpObserver {
    override fun onCreateSuccess(sdp: SessionDescription) {}

    override fun onSetSuccess() {}
}
