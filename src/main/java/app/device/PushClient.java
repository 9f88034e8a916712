package app.device;

import app.actions.DelayedAcceptAction;
import app.listeners.PushSocketListener;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class PushClient {
  public final String deviceToken;
  public final OkHttpClient client;
  public final ScheduledExecutorService executor;
  public volatile boolean running;
  public volatile WebSocket webSocket;
  public volatile long backoffMillis = RECONNECT_INITIAL;
  public static final long MAX_BACKOFF_MS = 15000;
  public static final long RECONNECT_INITIAL = 1000;
  public static final String URL = "wss://push.example/ws";

  public PushClient(String deviceToken) {
    Intrinsics.checkNotNullParameter(deviceToken, "deviceToken");
    this.deviceToken = deviceToken;
    OkHttpClient.Builder builder = new OkHttpClient.Builder();
    TimeUnit seconds = TimeUnit.SECONDS;
    // The socket sends a ping every 20 seconds.
    builder.pingInterval(20L, seconds);
    this.client = new OkHttpClient(builder);
    // A single thread runs all scheduled reconnects, one at a time.
    this.executor = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory(0));
  }

  public static final void scheduleReconnect(PushClient pushClient) {
    // After running is cleared, no further reconnect is scheduled.
    if (pushClient.running) {
      // The current delay is used first and only the next one is doubled, capped at
      // MAX_BACKOFF_MS. Delays run 1000, 2000, 4000, 8000, then 15000 every time after.
      long delay = pushClient.backoffMillis;
      long next = pushClient.backoffMillis * 2;
      if (next > MAX_BACKOFF_MS) {
        next = MAX_BACKOFF_MS;
      }
      pushClient.backoffMillis = next;
      pushClient.executor.schedule(new DelayedAcceptAction(7, pushClient), delay, TimeUnit.MILLISECONDS);
    }
  }

  public final void connect() {
    // This does nothing unless running is set.
    if (this.running) {
      Request.Builder requestBuilder = new Request.Builder();
      // The push URL is a setting, read on every connect.
      requestBuilder.url(System.getProperty("rms.push.url", URL));
      Request request = requestBuilder.build();
      OkHttpClient httpClient = this.client;
      PushSocketListener listener = new PushSocketListener(18, this);
      this.webSocket = httpClient.newWebSocket(request, listener);
    }
  }

  public final void send(Object obj) {
    Intrinsics.checkNotNullParameter(obj, "obj");
    WebSocket socket = this.webSocket;
    // Before the first connect there is no socket, so the payload is dropped.
    if (socket != null) {
      String jsonString = obj.toString();
      Intrinsics.checkNotNullExpressionValue(jsonString, "toString(...)");
      // okhttp drops the message once a close is queued or the socket has failed, and closes the
      // socket with 1001 when more than 16 MiB would be queued.
      socket.send(jsonString);
    }
  }
}
