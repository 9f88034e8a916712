/*
 * Creates daemon threads named according to the kind code given at construction. Every thread from
 * one factory gets that same name, with no counter appended.
 */
package app.device;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
   // 0: signaling reconnect, 1: WebRTC, anything else: file transfer.
   public final int kind;

   public NamedThreadFactory(int kind) {
      this.kind = kind;
   }

   public Thread newThread(Runnable runnable) {
      switch (this.kind) {
         case 0: {
            Thread thread = new Thread(runnable, "rms-signaling-reconnect");
            // As daemons, these threads do not keep the JVM running once every non-daemon thread
            // has ended.
            thread.setDaemon(true);
            return thread;
         }
         case 1: {
            Thread thread = new Thread(runnable, "rms-webrtc");
            thread.setDaemon(true);
            return thread;
         }
         default: {
            Thread thread = new Thread(runnable, "rms-filetx");
            thread.setDaemon(true);
            return thread;
         }
      }
   }
}
