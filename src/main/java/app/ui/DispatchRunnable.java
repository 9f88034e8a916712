/*
 * Carries out one of several deferred actions picked by an integer kind, casting owner and payload
 * to the types that kind expects. Kinds 1 to 4 drive a file exchange held on a MessageSender: 1
 * appends a received chunk to the current incoming file, 2 handles a control message by its "t"
 * field, 3 sends a rejection and 4 offers a local file. These kinds share state through the
 * sender. An offer made by kind 4 stores currentPending, which an "accept" in kind 2 must match by
 * id. A "done" or "cancel" in kind 2 clears currentIncoming, so later chunks reaching kind 1 are
 * dropped. Kind 5 chains scoped jobs, kind 0 delivers a typeface, and any other kind schedules a
 * profile install.
 */
package app.ui;

import app.actions.DelayedAcceptAction;
import app.json.EventPayload;
import app.log.AppLogger;
import app.model.OfferInfo;
import app.os.AsyncHandlers;
import app.rtc.IncomingFile;
import app.rtc.MessageSender;
import app.rtc.PendingOutput;
import app.session.FileTransferEvents;
import app.session.OpenFilePicker;
import app.session.SessionManager;
import app.session.ShowIncomingTransfer;
import app.tasks.DelayedProfileInstall;
import app.tasks.ScopedRunnable;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.profileinstaller.ProfileInstallerInitializer;

import java.io.OutputStream;
import java.util.Random;
import java.util.UUID;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Runs one of several small tasks, chosen by {@code kind}, on {@code owner} with {@code payload}.
 */
public final class DispatchRunnable implements Runnable {

    /**
     * Selects the branch of run; owner and payload must hold the types that branch casts to, or
     * run throws ClassCastException.
     */
    public final int kind;

    public final Object owner;

    public final Object payload;

    /**
     * The argument order is owner, kind, payload, unlike SideSheetRunnable, whose kind comes last.
     */
    public DispatchRunnable(Object owner, int kind, Object payload) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((FontResultCallback) this.owner).onTypefaceRetrieved((Typeface) this.payload);
                return;
            case 1: {
                MessageSender sender = (MessageSender) this.owner;
                byte[] bytes = (byte[]) this.payload;
                Intrinsics.checkNotNullParameter(sender, "this$0");
                Intrinsics.checkNotNullParameter(bytes, "$data");
                // With no incoming file the chunk is silently dropped, which happens after a
                // "done", a "cancel" or an earlier failed write has cleared currentIncoming.
                IncomingFile incoming = sender.currentIncoming;
                if (incoming != null) {
                    try {
                        OutputStream stream2 = incoming.outputStream;
                        stream2.write(bytes);
                        // receivedBytes counts only bytes actually written and feeds the size
                        // shown in the "done" log, e.g. chunks of 16384 and 1000 bytes give 17384.
                        incoming.receivedBytes += (long) bytes.length;
                    } catch (Throwable failure) {
                        Log.w("RmsFileTx", "chunk write failed", failure);
                        // A lost chunk fails the transfer: it is dropped and closed, so a later
                        // "done" neither finishes the file nor reports it completed.
                        sender.currentIncoming = null;
                        try {
                            incoming.outputStream.close();
                        } catch (Throwable ignored) {
                            // closing failures are ignored
                        }
                    }
                }
                return;
            }
            case 2: {
                MessageSender sender = (MessageSender) this.owner;
                EventPayload json = (EventPayload) this.payload;
                Intrinsics.checkNotNullParameter(sender, "this$0");
                Intrinsics.checkNotNullParameter(json, "$json");
                // Messages without a "t" field, or with a type not listed below, are ignored.
                String type = json.getString("t");
                if (type == null) {
                    return;
                }
                switch (type) {
                    case "accept":
                        String id = json.getString("id");
                        PendingOutput pending3 = sender.currentPending;
                        // The accept proceeds only when its id equals the id of the offer this
                        // sender made in kind 4, so an accept for an older offer does nothing; the
                        // work is handed to the sender's executor rather than run here.
                        if (Intrinsics.areEqual(pending3 == null ? null : pending3.id, id)) {
                            sender.executor.execute(new DelayedAcceptAction(14, sender));
                        }
                        return;
                    case "reject":
                        PendingOutput pending = sender.currentPending;
                        // The pending offer is cleared before logging, so a later accept with the
                        // same id no longer matches.
                        sender.currentPending = null;
                        if (pending != null) {
                            String it = "Ο τεχνικός απέρριψε το αρχείο " + pending.name;
                            Intrinsics.checkNotNullParameter(it, "it");
                            AppLogger.INSTANCE.info("FileTx", it);
                            FileTransferEvents.logFileTransfer("to_technician", pending.name, pending.size, "rejected");
                        }
                        return;
                    case "cancel":
                        IncomingFile incoming3 = sender.currentIncoming;
                        // The stream is closed only for an incoming file that has a finalizer, yet
                        // currentIncoming is cleared in every case, so chunks arriving afterwards
                        // are dropped.
                        if (incoming3 != null && incoming3.finalizer != null) {
                            try {
                                IncomingFile current = sender.currentIncoming;
                                if (current != null) {
                                    OutputStream stream = current.outputStream;
                                    if (stream != null) stream.close();
                                }
                            } catch (Throwable ignored) {
                                // closing failures are ignored
                            }
                        }
                        sender.currentIncoming = null;
                        AppLogger.INSTANCE.info("FileTx", "Η μεταφορά ακυρώθηκε");
                        return;
                    case "offer":
                        String id2 = json.getString("id");
                        String name = json.getString("name");
                        Number size = json.getNumber("size");
                        // A missing size becomes 0, and that 0 is both stored in the offer and
                        // shown through formatSize.
                        long sizeBytes = size == null ? 0L : size.longValue();
                        sender.pendingTransfer = new OfferInfo(id2, name, sizeBytes);
                        String it2 = "Εισερχόμενο αρχείο: " + name + " (" + MessageSender.formatSize(sizeBytes) + ") — αναμονή έγκρισης";
                        Intrinsics.checkNotNullParameter(it2, "it");
                        AppLogger.INSTANCE.info("FileTx", it2);
                        // A missing id or name throws here, after pendingTransfer has already been
                        // stored and the offer logged.
                        Intrinsics.checkNotNull(id2);
                        Intrinsics.checkNotNull(name);
                        ShowIncomingTransfer showTransfer = new ShowIncomingTransfer(id2, name, sizeBytes, null);
                        // The prompt is launched on SessionManager's scope, so this call returns
                        // before the user answers.
                        BuildersKt.launch(SessionManager.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, showTransfer);
                        return;
                    case "req":
                        AppLogger.INSTANCE.info("FileTx", "Ο τεχνικός ζητά ένα αρχείο");
                        OpenFilePicker openPicker = new OpenFilePicker(2, null);
                        BuildersKt.launch(SessionManager.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, openPicker);
                        return;
                    case "done":
                        IncomingFile incoming2 = sender.currentIncoming;
                        if (incoming2 == null) {
                            return;
                        }
                        // Clearing currentIncoming first makes chunks still queued behind this
                        // message find no file, so they are dropped.
                        sender.currentIncoming = null;
                        try {
                            // Flush before close so buffered bytes reach the file before the
                            // finalizer runs; the stream is closed even when the flush fails.
                            try {
                                incoming2.outputStream.flush();
                            } finally {
                                incoming2.outputStream.close();
                            }
                        } catch (Throwable ignored) {
                            // closing failures are ignored
                        }
                        try {
                            // The finalizer runs only after the stream is closed, and a failure
                            // inside it does not stop the completion log.
                            incoming2.finalizer.finish();
                        } catch (Throwable ignored) {
                            // finishing failures are ignored
                        }
                        String it3 = "Ολοκληρώθηκε η λήψη: " + incoming2.fileName + " (" + MessageSender.formatSize(incoming2.receivedBytes) + ")";
                        Intrinsics.checkNotNullParameter(it3, "it");
                        AppLogger.INSTANCE.info("FileTx", it3);
                        // The event reports fileSize as announced in the offer, while the log line
                        // above reports receivedBytes as actually written.
                        FileTransferEvents.logFileTransfer("to_customer", incoming2.fileName, incoming2.fileSize, "completed");
                        return;
                    default:
                        return;
                }
            }
            case 3: {
                MessageSender sender = (MessageSender) this.owner;
                Intrinsics.checkNotNullParameter(sender, "this$0");
                String id = (String) this.payload;
                Intrinsics.checkNotNullParameter(id, "$id");
                EventPayload json2 = new EventPayload();
                // EventPayload.put takes the value first and the key second, matching the "t" and
                // "id" keys read in kind 2.
                json2.put("reject", "t");
                json2.put(id, "id");
                sender.sendMessage(json2);
                AppLogger.INSTANCE.info("FileTx", "Άρνηση εισερχόμενου αρχείου");
                return;
            }
            case 4: {
                MessageSender sender = (MessageSender) this.owner;
                Uri uri = (Uri) this.payload;
                Intrinsics.checkNotNullParameter(sender, "this$0");
                Intrinsics.checkNotNullParameter(uri, "$uri");
                // Display name and size come from two separate queries; closeFinally closes each
                // cursor and, when reading threw, attaches any close failure to that throwable
                // before it is rethrown.
                Cursor cursor = sender.context.getContentResolver().query(uri, new String[]{"_display_name"}, null, null, null);
                String name2 = null;
                if (cursor != null) {
                    try {
                        if (cursor.moveToFirst()) {
                            int idx = cursor.getColumnIndex("_display_name");
                            if (idx >= 0) {
                                name2 = cursor.getString(idx);
                            }
                        }
                    } catch (Throwable th) {
                        CloseableKt.closeFinally(cursor, th);
                        throw th;
                    }
                    CloseableKt.closeFinally(cursor, null);
                }
                // Fall back to the last path segment when no display name is known
                if (name2 == null) {
                    name2 = uri.getLastPathSegment();
                    if (name2 == null) {
                        name2 = "file";
                    }
                }
                // -1 marks an unknown size and is sent as is; it stays -1 when the provider
                // returns no row, no _size column or a null value.
                long size2 = -1L;
                Cursor cursor2 = sender.context.getContentResolver().query(uri, new String[]{"_size"}, null, null, null);
                if (cursor2 != null) {
                    try {
                        if (cursor2.moveToFirst()) {
                            int idx2 = cursor2.getColumnIndex("_size");
                            if (idx2 >= 0 && !cursor2.isNull(idx2)) {
                                size2 = cursor2.getLong(idx2);
                            }
                        }
                    } catch (Throwable th2) {
                        CloseableKt.closeFinally(cursor2, th2);
                        throw th2;
                    }
                    CloseableKt.closeFinally(cursor2, null);
                }
                // A fresh random id ties this offer to the peer's later accept, which kind 2
                // checks against currentPending.
                String id3 = UUID.randomUUID().toString();
                Intrinsics.checkNotNullExpressionValue(id3, "toString(...)");
                String id = id3;

                PendingOutput pending2 = new PendingOutput(id, uri, name2, size2);
                // Storing the offer replaces any earlier pending one, so only the latest offer can
                // be accepted.
                sender.currentPending = pending2;
                EventPayload json3 = new EventPayload();
                json3.put("offer", "t");
                json3.put(id, "id");
                json3.put(name2, "name");
                json3.put(Long.valueOf(size2), "size");
                sender.sendMessage(json3);
                String it4 = "Αποστολή: αναμονή αποδοχής τεχνικού (" + name2 + ")";
                Intrinsics.checkNotNullParameter(it4, "it");
                AppLogger.INSTANCE.info("FileTx", it4);
                FileTransferEvents.logFileTransfer("to_technician", name2, size2, "offered");
                return;
            }
            case 5: {
                Runnable job = (Runnable) this.payload;
                ScopedRunnable scoped = (ScopedRunnable) this.owner;
                try {
                    job.run();
                } finally {
                    // scheduleNext runs in finally, so the next queued job is started even when
                    // this one throws; the exception still propagates to the caller.
                    scoped.scheduleNext();
                }
                return;
            }
            // Reached for every kind other than 0 to 5.
            default: {
                ProfileInstallerInitializer initializer = (ProfileInstallerInitializer) this.owner;
                initializer.getClass();
                // On API 28 (P) and above the main-looper handler comes from
                // AsyncHandlers.createAsync; earlier versions use a plain main-looper Handler.
                Handler handler = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? AsyncHandlers.createAsync(Looper.getMainLooper()) : new Handler(Looper.getMainLooper());
                Random random = new Random();
                // Math.max(1000, 1) is 1000, so the jitter is 0 to 999 ms and the install is
                // posted 5000 to 5999 ms later, e.g. a draw of 250 gives 5250 ms.
                int maxInitialDelay = random.nextInt(Math.max(1000, 1));
                Context appContext = (Context) this.payload;
                DelayedProfileInstall delayedProfileInstall = new DelayedProfileInstall(appContext, 1);
                handler.postDelayed(delayedProfileInstall, maxInitialDelay + 5000);
            }
        }
    }
}
