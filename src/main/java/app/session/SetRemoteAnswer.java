/*
 * Applies the remote SDP answer to the current viewer's peer connection as a coroutine body.
 * invoke copies the instance through create, keeping the captured sdp string, and runs
 * invokeSuspend. The answer is ignored when there is no viewer, when the session is closed, or
 * when no peer connection exists.
 */
package app.session;

import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

import app.rtc.RtcSession;

import observers.NoopSdpObserver;

import kotlin.ResultKt;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

public final class SetRemoteAnswer extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String sdp;

    public SetRemoteAnswer(String sdp, Continuation completion) {
        super(2, completion);
        this.sdp = sdp;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((SetRemoteAnswer) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new SetRemoteAnswer(this.sdp, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        RtcSession rtcSession = SessionManager.viewer;
        if (rtcSession != null) {
            String sdp = this.sdp;
            Intrinsics.checkNotNullParameter(sdp, "$sdp");
            if (!rtcSession.closed) {
                PeerConnection peerConnection = rtcSession.peerConnection;
                if (peerConnection != null) {
                    // Type ANSWER follows the WebRTC offer and answer order, so it applies only
                    // after the local side has set its offer; success or failure is reported to
                    // the observer given as the first argument.
                    peerConnection.setRemoteDescription(new NoopSdpObserver(28), new SessionDescription(SessionDescription.Type.ANSWER, sdp));
                }
            }
        }
        return Unit.INSTANCE;
    }
}
