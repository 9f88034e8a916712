/*
 * Shuts down a whole screen-sharing session and frees the WebRTC objects it holds, as a coroutine
 * body. The closed flag is set first, so a second call does nothing and AddIceCandidate,
 * SetRemoteAnswer and ClosePeerConnection skip the session from then on. Capture is stopped before
 * anything is disposed, and the EGL base is released last because StartScreenShare built the codec
 * factories and the surface helper on its context.
 */
package app.session;

import org.webrtc.DataChannel;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.ScreenCapturerAndroid;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoSource;

import app.rtc.RtcSession;

import kotlin.ResultKt;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ReleaseSession extends SuspendLambda implements Function2<Object, Object, Object> {
    public final RtcSession session;

    public ReleaseSession(RtcSession session, Continuation completion) {
        super(2, completion);
        this.session = session;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ReleaseSession) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ReleaseSession(this.session, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        RtcSession rtcSession = this.session;
        if (!rtcSession.closed) {
            // Set before any dispose call, so even if a later dispose throws, the session already
            // counts as closed and a repeated call does not release it twice.
            rtcSession.closed = true;
            try {
                ScreenCapturerAndroid capturer = rtcSession.capturer;
                if (capturer != null) {
                    capturer.stopCapture();
                }
            } catch (Exception ignored) {
            }
            try {
                DataChannel dataChannel = rtcSession.dataChannel;
                if (dataChannel != null) {
                    dataChannel.dispose();
                }
            } catch (Exception ignored) {
            }
            // Only stopCapture and the data channel disposal are wrapped in try blocks; an
            // exception from a disposal below ends the release at that point.
            ScreenCapturerAndroid capturer = rtcSession.capturer;
            if (capturer != null) {
                capturer.dispose();
            }
            VideoSource videoSource = rtcSession.videoSource;
            if (videoSource != null) {
                videoSource.dispose();
            }
            SurfaceTextureHelper surfaceTextureHelper = rtcSession.surfaceHelper;
            if (surfaceTextureHelper != null) {
                surfaceTextureHelper.dispose();
            }
            // The peer connection is disposed before the factory that created it.
            PeerConnection peerConnection = rtcSession.peerConnection;
            if (peerConnection != null) {
                peerConnection.dispose();
            }
            PeerConnectionFactory peerConnectionFactory = rtcSession.factory;
            if (peerConnectionFactory != null) {
                peerConnectionFactory.dispose();
            }
            rtcSession.eglBase.release();
        }
        return Unit.INSTANCE;
    }
}
