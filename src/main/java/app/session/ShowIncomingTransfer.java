/*
 * Starts FileTransferActivity in incoming mode with the transfer's id, file name and size as
 * extras, from a coroutine body. invoke makes a fresh copy through create, which carries those
 * three values over, and runs invokeSuspend.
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

public final class ShowIncomingTransfer extends SuspendLambda implements Function2<Object, Object, Object> {
    public final long fileSize;
    public final String fileName;
    public final String transferId;

    public ShowIncomingTransfer(String transferId, String fileName, long fileSize, Continuation completion) {
        super(2, completion);
        this.transferId = transferId;
        this.fileName = fileName;
        this.fileSize = fileSize;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ShowIncomingTransfer) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ShowIncomingTransfer(this.transferId, this.fileName, this.fileSize, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        Context context = SessionManager.appContext;
        // SessionManager.appContext must be set; when it is null the call throws
        // UninitializedPropertyAccessException before any Intent is built.
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appContext");
            throw null;
        }
        Intent intent = new Intent(context, FileTransferActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("mode", "incoming");
        intent.putExtra("id", this.transferId);
        intent.putExtra("name", this.fileName);
        // fileSize is a long, so the size extra is stored as a long; a reader must fetch it with
        // getLongExtra, as an int lookup would return its default instead.
        intent.putExtra("size", this.fileSize);
        // The context is read and checked a second time before the activity is started.
        Context context2 = SessionManager.appContext;
        if (context2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appContext");
            throw null;
        }
        context2.startActivity(intent);
        return Unit.INSTANCE;
    }
}
