/*
 * Applies one remote ICE candidate to the current viewer session as a coroutine body. invoke
 * builds a fresh copy through create, which carries the captured payload over, and runs
 * invokeSuspend, which reads SessionManager.viewer and hands the candidate to its peer connection.
 * The candidate is dropped without error when there is no viewer, when the session is closed, or
 * when no peer connection exists yet.
 */
package app.session;

import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;

import app.rtc.RtcSession;

import kotlin.ResultKt;

import app.json.EventPayload;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

public final class AddIceCandidate extends SuspendLambda implements Function2<Object, Object, Object> {
    public final EventPayload candidate;

    public AddIceCandidate(EventPayload candidate, Continuation completion) {
        super(2, completion);
        this.candidate = candidate;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((AddIceCandidate) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new AddIceCandidate(this.candidate, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        RtcSession rtcSession = SessionManager.viewer;
        if (rtcSession != null) {
            EventPayload candidate = this.candidate;
            Intrinsics.checkNotNullParameter(candidate, "candidate");
            if (!rtcSession.closed) {
                PeerConnection peerConnection = rtcSession.peerConnection;
                if (peerConnection != null) {
                    Number number;
                    // The payload fields sdpMid, sdpMLineIndex and candidate fill the three
                    // IceCandidate arguments; a missing sdpMLineIndex becomes 0.
                    peerConnection.addIceCandidate(new IceCandidate(candidate.getString("sdpMid"), (number = candidate.getNumber("sdpMLineIndex")) == null ? 0 : number.intValue(), candidate.getString("candidate")));
                }
            }
        }
        return Unit.INSTANCE;
    }
}
