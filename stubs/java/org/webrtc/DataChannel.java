// Stands in for the WebRTC SDK's org.webrtc.DataChannel.
package org.webrtc;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class DataChannel {
    public static class Init {
    }

    public static class Buffer {
        public final ByteBuffer data;
        public final boolean binary;

        public Buffer(ByteBuffer data, boolean binary) {
            this.data = data;
            this.binary = binary;
        }
    }

    public interface Observer {
        void onMessage(Buffer buffer);
    }

    public final String label;
    // Everything sent, in order.
    public final List<Buffer> sent = new ArrayList<>();
    public Observer observer;
    public boolean disposed;

    public DataChannel(String label) {
        this.label = label;
    }

    public void registerObserver(Observer observer) {
        this.observer = observer;
    }

    public boolean send(Buffer buffer) {
        sent.add(buffer);
        return true;
    }

    // Hands a message from the remote side to the registered observer.
    public void deliver(Buffer buffer) {
        observer.onMessage(buffer);
    }

    public void dispose() {
        disposed = true;
    }
}
