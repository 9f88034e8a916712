/*
 * Resizes the running screen capture to the current screen metrics, as a coroutine body; invoke
 * builds a fresh instance through create and runs invokeSuspend.
 */
package app.session;

import org.webrtc.ScreenCapturerAndroid;

import app.rtc.RtcSession;

import app.rtc.ScreenMetrics;

import kotlin.ResultKt;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class UpdateCaptureFormat extends SuspendLambda implements Function2<Object, Object, Object> {
    public UpdateCaptureFormat(int arity, Continuation completion) {
        super(arity, completion);
    }

        @Override
        public final Object invoke(Object scope, Object completion) {
            return ((UpdateCaptureFormat) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
        }

        @Override
        public final Continuation create(Object value, Continuation completion) {
            return new UpdateCaptureFormat(2, completion);
        }

        @Override
        public final Object invokeSuspend(Object result) {
            ResultKt.throwOnFailure(result);
            // A missing viewer or a viewer without a capturer is skipped, so a call before
            // StartScreenShare has set both has no effect.
            RtcSession rtcSession = SessionManager.viewer;
            if (rtcSession != null) {
                ScreenMetrics screenMetrics = rtcSession.screenMetrics();
                ScreenCapturerAndroid capturer = rtcSession.capturer;
                if (capturer != null) {
                    // The frame rate stays at 15, the value StartScreenShare passes to
                    // startCapture, so only width and height change; metrics of 1080 by 2400
                    // followed by 2400 by 1080 simply swap the capture size.
                    capturer.changeCaptureFormat(screenMetrics.width, screenMetrics.height, 15);
                }
            }
            return Unit.INSTANCE;
        }
}
