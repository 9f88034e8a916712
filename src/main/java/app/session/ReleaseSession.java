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

    public ReleaseSession(RtcSession rtcSession, Continuation continuation) {
        super(2, continuation);
        this.session = rtcSession;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ReleaseSession) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ReleaseSession(this.session, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        RtcSession rtcSession = this.session;
        // closed is set first, so repeat calls and any later answer, candidate or rebuild tasks do
        // nothing.
        if (!rtcSession.closed) {
            rtcSession.closed = true;
            // Capture is stopped before anything it feeds is disposed; errors here are ignored so
            // teardown continues.
            try {
                ScreenCapturerAndroid screenCapturerAndroid = rtcSession.capturer;
                if (screenCapturerAndroid != null) {
                    screenCapturerAndroid.stopCapture();
                }
            } catch (Exception unused) {
            }
            try {
                DataChannel dataChannel = rtcSession.dataChannel;
                if (dataChannel != null) {
                    dataChannel.dispose();
                }
            } catch (Exception unused2) {
            }
            // Objects are disposed in reverse order of creation: capturer, source, texture helper,
            // peer connection, then the factory that created the source and connection.
            ScreenCapturerAndroid screenCapturerAndroid2 = rtcSession.capturer;
            if (screenCapturerAndroid2 != null) {
                screenCapturerAndroid2.dispose();
            }
            VideoSource videoSource = rtcSession.videoSource;
            if (videoSource != null) {
                videoSource.dispose();
            }
            SurfaceTextureHelper surfaceTextureHelper = rtcSession.surfaceHelper;
            if (surfaceTextureHelper != null) {
                surfaceTextureHelper.dispose();
            }
            PeerConnection peerConnection2 = rtcSession.peerConnection;
            if (peerConnection2 != null) {
                peerConnection2.dispose();
            }
            PeerConnectionFactory peerConnectionFactory = rtcSession.factory;
            if (peerConnectionFactory != null) {
                peerConnectionFactory.dispose();
            }
            // The EGL context is released last because the texture helper and codec factories used
            // it.
            rtcSession.eglBase.release();
        }
        return Unit.INSTANCE;
    }
}
