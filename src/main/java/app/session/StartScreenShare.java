/*
 * Sets up a new screen-sharing session and streams the screen into a WebRTC video track, as a
 * coroutine body. invokeSuspend creates a fresh MessageSender and RtcSession, publishes them in
 * SessionManager.transport and SessionManager.viewer, then builds the codec factories, capturer,
 * surface helper and video source on the session's EGL context. Capture starts at the size from
 * screenMetrics, the track is made from the video source, and createPeerConnection runs last with
 * the given ICE servers. ReleaseSession frees these objects again.
 */
package app.session;

import callbacks.SenderCallback;

import app.rtc.MessageSender;

import app.rtc.ProjectionCallback;

import app.rtc.RtcSession;

import app.rtc.ScreenMetrics;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.ScreenCapturerAndroid;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

import kotlin.ResultKt;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

public final class StartScreenShare extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Intent permissionData;
    public final List iceServers;

    public StartScreenShare(Intent permissionData, ArrayList iceServers, Continuation completion) {
        super(2, completion);
        this.permissionData = permissionData;
        this.iceServers = iceServers;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((StartScreenShare) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new StartScreenShare(this.permissionData, (ArrayList) this.iceServers, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        Context context = SessionManager.appContext;
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appContext");
            throw null;
        }
        // Each call replaces the previous transport and viewer; an older RtcSession is not
        // released here.
        MessageSender transport = SessionManager.transport = new MessageSender(context);
        Context context2 = SessionManager.appContext;
        if (context2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appContext");
            throw null;
        }
        long sessionId = SessionManager.sessionId;
        SenderCallback sender = new SenderCallback(1, transport);
        RtcSession rtcSession = new RtcSession(context2, sessionId, sender);
        // The viewer is published before its peer connection exists; until createPeerConnection
        // runs, AddIceCandidate and SetRemoteAnswer find a null peerConnection and drop their
        // input.
        SessionManager.viewer = rtcSession;
        Intent permissionData = this.permissionData;
        List iceServers = this.iceServers;
        Intrinsics.checkNotNullParameter(permissionData, "permissionData");
        Intrinsics.checkNotNullParameter(iceServers, "iceServers");
        // PeerConnectionFactory.initialize has to run before the factory builder is used.
        PeerConnectionFactory.initialize(PeerConnectionFactory.InitializationOptions.builder(context2)
                .createInitializationOptions());
        EglBase eglBase = rtcSession.eglBase;
        EglBase.Context eglBaseContext = eglBase.getEglBaseContext();
        // The two true flags enable the Intel VP8 encoder and H.264 High Profile; encoder and
        // decoder share the session's EGL context.
        DefaultVideoEncoderFactory encoderFactory = new DefaultVideoEncoderFactory(eglBaseContext, true, true);
        EglBase.Context eglBaseContext2 = eglBase.getEglBaseContext();
        DefaultVideoDecoderFactory decoderFactory = new DefaultVideoDecoderFactory(eglBaseContext2);
        rtcSession.factory = PeerConnectionFactory.builder().setVideoEncoderFactory(encoderFactory)
                .setVideoDecoderFactory(decoderFactory).createPeerConnectionFactory();
        ScreenMetrics screenMetrics = rtcSession.screenMetrics();
        ProjectionCallback projectionCallback = new ProjectionCallback();
        // permissionData is the result Intent of the screen-capture permission request, which
        // ScreenCapturerAndroid uses to open the media projection.
        rtcSession.capturer = new ScreenCapturerAndroid(permissionData, projectionCallback);
        // The helper runs a thread named CaptureThread that receives frames on the shared EGL
        // context.
        rtcSession.surfaceHelper = SurfaceTextureHelper.create("CaptureThread", eglBase.getEglBaseContext());
        PeerConnectionFactory factory = rtcSession.factory;
        Intrinsics.checkNotNull(factory);
        // true marks the source as a screencast; it must exist before the capturer is initialized,
        // which needs its capturer observer.
        rtcSession.videoSource = factory.createVideoSource(true);
        ScreenCapturerAndroid capturer = rtcSession.capturer;
        Intrinsics.checkNotNull(capturer);
        SurfaceTextureHelper surfaceHelper = rtcSession.surfaceHelper;
        VideoSource videoSource = rtcSession.videoSource;
        Intrinsics.checkNotNull(videoSource);
        capturer.initialize(surfaceHelper, context2, videoSource.getCapturerObserver());
        ScreenCapturerAndroid capturer2 = rtcSession.capturer;
        Intrinsics.checkNotNull(capturer2);
        // Width and height come from screenMetrics and the frame rate is 15 per second;
        // UpdateCaptureFormat later reapplies fresh metrics at the same rate.
        capturer2.startCapture(screenMetrics.width, screenMetrics.height, 15);
        PeerConnectionFactory factory2 = rtcSession.factory;
        Intrinsics.checkNotNull(factory2);
        VideoTrack track = factory2.createVideoTrack("screen0", rtcSession.videoSource);
        track.setEnabled(true);
        rtcSession.videoTrack = track;
        // videoTrack is set before this call, so it is already in place when the peer connection
        // is built.
        rtcSession.createPeerConnection(iceServers);
        return Unit.INSTANCE;
    }
}
