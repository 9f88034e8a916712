/*
 * Disposes a session's data channel and peer connection, then builds a new peer connection with
 * the given ICE servers, as a coroutine body. Each disposal sits in its own try block, so a
 * failure in one does not stop the other or the rebuild. The capturer, video source and track are
 * left in place. Nothing happens once the session is marked closed, which ReleaseSession sets
 * before freeing anything.
 */
package app.session;

import java.util.ArrayList;
import java.util.List;

import org.webrtc.DataChannel;
import org.webrtc.PeerConnection;

import app.rtc.RtcSession;

import kotlin.ResultKt;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

public final class ClosePeerConnection extends SuspendLambda implements Function2<Object, Object, Object> {
    public final RtcSession session;
    public final List iceServers;

    public ClosePeerConnection(RtcSession session, ArrayList iceServers, Continuation completion) {
        super(2, completion);
        this.session = session;
        this.iceServers = iceServers;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ClosePeerConnection) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ClosePeerConnection(this.session, (ArrayList) this.iceServers, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        RtcSession rtcSession = this.session;
        List iceServers = this.iceServers;
        Intrinsics.checkNotNullParameter(iceServers, "iceServers");
        if (!rtcSession.closed) {
            try {
                DataChannel dataChannel = rtcSession.dataChannel;
                if (dataChannel != null) {
                    dataChannel.dispose();
                }
            } catch (Exception ignored) {
            }
            // The field is cleared even when dispose threw, so the old channel is not reached
            // through the session again.
            rtcSession.dataChannel = null;
            try {
                PeerConnection peerConnection = rtcSession.peerConnection;
                if (peerConnection != null) {
                    peerConnection.dispose();
                }
            } catch (Exception ignored) {
            }
            rtcSession.peerConnection = null;
            // Called only after both old references are cleared, so nothing in the session still
            // points at the disposed objects when the new connection is built.
            rtcSession.createPeerConnection(iceServers);
        }
        return Unit.INSTANCE;
    }
}
