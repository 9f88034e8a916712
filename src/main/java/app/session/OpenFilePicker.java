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
        public final Object invoke(Object obj, Object obj2) {
            return ((OpenFilePicker) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        }

        @Override
        public final Continuation create(Object obj, Continuation continuation) {
            return new OpenFilePicker(2, continuation);
        }

        @Override
        public final Object invokeSuspend(Object obj) {
            ResultKt.throwOnFailure(obj);
            // appContext must be set before this runs; otherwise this throws
            // UninitializedPropertyAccessException.
            Context context = SessionManager.appContext;
            if (context == null) {
                Intrinsics.throwUninitializedPropertyAccessException("appContext");
                throw null;
            }
            Intent intent = new Intent(context, FileTransferActivity.class);
            // 268435456 is FLAG_ACTIVITY_NEW_TASK, which is required when starting from an
            // application context.
            intent.addFlags(268435456);
            // Pick mode passes no id, name or size extras, unlike incoming mode.
            intent.putExtra("mode", "pick");
            Context context2 = SessionManager.appContext;
            if (context2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("appContext");
                throw null;
            }
            context2.startActivity(intent);
            return Unit.INSTANCE;
        }
}
