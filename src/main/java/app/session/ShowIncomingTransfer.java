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

    public ShowIncomingTransfer(String str, String str2, long j, Continuation continuation) {
        super(2, continuation);
        this.transferId = str;
        this.fileName = str2;
        this.fileSize = j;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ShowIncomingTransfer) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ShowIncomingTransfer(this.transferId, this.fileName, this.fileSize, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // appContext must be set before this runs; otherwise this throws
        // UninitializedPropertyAccessException and no screen opens.
        Context context = SessionManager.appContext;
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appContext");
            throw null;
        }
        Intent intent = new Intent(context, FileTransferActivity.class);
        // 268435456 is FLAG_ACTIVITY_NEW_TASK, which is needed to start an activity from a
        // non-Activity context.
        intent.addFlags(268435456);
        // Incoming mode passes the transfer id, name and size; the keys must match what
        // FileTransferActivity reads.
        intent.putExtra("mode", "incoming");
        intent.putExtra("id", this.transferId);
        intent.putExtra("name", this.fileName);
        // Size is stored as a long extra.
        intent.putExtra("size", this.fileSize);
        Context context2 = SessionManager.appContext;
        if (context2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appContext");
            throw null;
        }
        context2.startActivity(intent);
        return Unit.INSTANCE;
    }
}
