/*
 * Holds one screen-share session's WebRTC objects. The factory and videoTrack must be set before
 * createPeerConnection runs, or it throws. createPeerConnection sends local ICE candidates and the
 * SDP offer to SessionManager.controller as JSON messages tagged with this sessionId. It also
 * attaches the sender callback to the "files" data channel. setPicturePaused acts on this session,
 * while restart acts on whichever session SessionManager.viewer holds.
 */
package app.rtc

import android.content.Context
import app.session.SessionManager
import callbacks.SenderCallback
import org.json.JSONObject
import org.webrtc.DataChannel
import org.webrtc.EglBase
import org.webrtc.IceCandidate
import org.webrtc.MediaConstraints
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import org.webrtc.ScreenCapturerAndroid
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription
import org.webrtc.SurfaceTextureHelper
import org.webrtc.VideoSource
import org.webrtc.VideoTrack

/**
 * One screen-share session: StartScreenShare builds the capture pipeline into these fields,
 * ReleaseSession tears it down.
 */
class RtcSession(private val context: Context, private val sessionId: Long, private val sender: SenderCallback) {
    @JvmField var closed = false
    @JvmField var peerConnection: PeerConnection? = null
    @JvmField var dataChannel: DataChannel? = null
    @JvmField var capturer: ScreenCapturerAndroid? = null
    @JvmField var videoSource: VideoSource? = null
    @JvmField var surfaceHelper: SurfaceTextureHelper? = null
    @JvmField var factory: PeerConnectionFactory? = null
    /**
     * Created with the session, so each session owns its own EGL context.
     */
    @JvmField val eglBase: EglBase = EglBase.create()
    @JvmField var videoTrack: VideoTrack? = null

    fun screenMetrics(): ScreenMetrics {
        val metrics = context.resources.displayMetrics
        return ScreenMetrics(metrics.widthPixels, metrics.heightPixels)
    }

    /** Builds the peer connection with the video track and the file data channel and sends the offer and local candidates. */
    fun createPeerConnection(iceServers: List<PeerConnection.IceServer>) {
        // The configuration carries only the ICE servers, and every other setting stays at its
        // library default.
        val connection = factory!!.createPeerConnection(PeerConnection.RTCConfiguration(iceServers), object : PeerConnection.Observer {
            override fun onIceCandidate(candidate: IceCandidate) {
                // Each local candidate is sent nested under "candidate" in an ice_candidate
                // message.
                val json = JSONObject().put("sdpMid", candidate.sdpMid).put("sdpMLineIndex", candidate.sdpMLineIndex).put("candidate", candidate.sdp)
                SessionManager.controller?.send(message("ice_candidate").put("candidate", json))
            }
        })!!
        peerConnection = connection
        connection.addTrack(videoTrack!!, listOf("screen"))
        // This side opens the channel with a default DataChannel.Init, and the sender receives its
        // incoming buffers.
        dataChannel = connection.createDataChannel("files", DataChannel.Init()).also { it.registerObserver(sender) }
        // The offer is sent once it is the local description.
        connection.createOffer(object : SdpObserver {
            override fun onCreateSuccess(sdp: SessionDescription) {
                // Passing this same observer is what links creation to sending, because the
                // success callback of setLocalDescription is onSetSuccess below.
                connection.setLocalDescription(this, sdp)
            }

            override fun onSetSuccess() {
                SessionManager.controller?.send(message("webrtc_offer").put("sdp", connection.localDescription.description))
            }
        }, MediaConstraints())
    }

    /**
     * Example: for session 42, message("webrtc_offer") starts as
     * {"type":"webrtc_offer","sessionId":42}.
     */
    private fun message(type: String) = JSONObject().put("type", type).put("sessionId", sessionId)

    fun setPicturePaused(paused: Boolean) {
        // Pauses only the picture, leaving capture and the peer connection running.
        videoTrack?.setEnabled(!paused)
    }

    companion object {
        /** Shows the picture again and restarts capture at the current screen size. */
        @JvmStatic
        fun restart() {
            // Acts on SessionManager.viewer rather than on a given session, and does nothing when
            // there is none.
            val session = SessionManager.viewer ?: return
            session.videoTrack?.setEnabled(true)
            val metrics = session.screenMetrics()
            session.capturer?.run {
                stopCapture()
                // Capture restarts at 15 frames per second at the current width and height, so a
                // changed screen size is picked up.
                startCapture(metrics.width, metrics.height, 15)
            }
        }
    }
}
