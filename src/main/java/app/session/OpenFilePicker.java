/*
 * Opens the file-transfer screen in pick mode from a coroutine body. invoke makes a fresh instance
 * through create and runs invokeSuspend, which builds an Intent for FileTransferActivity with the
 * mode extra set to pick and starts it from SessionManager.appContext.
 */
package app.session;

import android.content.Context;
import android.content.Intent;

import gr.rm.remoteassist.consent.FileTransferActivity;

import kotlin.ResultKt;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

public final class OpenFilePicker extends SuspendLambda implements Function2<Object, Object, Object> {
    public OpenFilePicker(int arity, Continuation completion) {
        super(arity, completion);
    }

        @Override
        public final Object invoke(Object scope, Object completion) {
            return ((OpenFilePicker) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
        }

        @Override
        public final Continuation create(Object value, Continuation completion) {
            return new OpenFilePicker(2, completion);
        }

        @Override
        public final Object invokeSuspend(Object result) {
            ResultKt.throwOnFailure(result);
            Context context = SessionManager.appContext;
            // appContext must be set before this runs; when it is null the call throws
            // UninitializedPropertyAccessException and no activity starts.
            if (context == null) {
                Intrinsics.throwUninitializedPropertyAccessException("appContext");
                throw null;
            }
            Intent intent = new Intent(context, FileTransferActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is required when starting from an application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // ShowIncomingTransfer starts the same activity with mode set to incoming instead.
            intent.putExtra("mode", "pick");
            // appContext is read and checked a second time rather than reusing the first
            // reference; the same precondition applies.
            Context context2 = SessionManager.appContext;
            if (context2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("appContext");
                throw null;
            }
            context2.startActivity(intent);
            return Unit.INSTANCE;
        }
}
