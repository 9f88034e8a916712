/*
 * Builds a file_transfer event stamped with the current session id and sends it through
 * SessionManager.controller.
 */
package app.session;

import app.device.PushClient;

import kotlin.Function;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.internal.Intrinsics;

import app.json.EventPayload;

public final class FileTransferEvents extends Lambda implements Function {
    static {
        new FileTransferEvents(4);
    }

    /** Sends one file-transfer event through the controller, if one is set. */
    public static void logFileTransfer(String direction, Object nameValue, Object sizeValue, String phase) {
        // nameValue must be a String and sizeValue a Number; any other type fails these casts with
        // ClassCastException.
        String name = (String) nameValue;
        long size = ((Number) sizeValue).longValue();
        Intrinsics.checkNotNullParameter(name, "name");
        // Without a controller the event is dropped silently.
        PushClient c = SessionManager.controller;
        if (c != null) {
            EventPayload p = new EventPayload();
            // put takes the value first and the key second.
            p.put("file_transfer", "type");
            p.put(SessionManager.sessionId, "sessionId");
            p.put(direction, "direction");
            p.put(name, "name");
            p.put(size, "size");
            p.put(phase, "phase");
            c.send(p);
        }
    }

    public FileTransferEvents(int arity) {
        super(arity);
    }
}
