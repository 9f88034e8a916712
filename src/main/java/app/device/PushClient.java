package app.device;

import app.actions.DelayedAcceptAction;
import app.listeners.Flow;
import app.model.EventPayload;
import app.text.ByteStrings;
import app.ui.ConnectTask;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.Dispatcher;
import okhttp3.EventListener;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.internal.Util;
import okhttp3.internal.concurrent.TaskRunner;
import okhttp3.internal.connection.RealCall;
import okhttp3.internal.platform.Platform;
import okhttp3.internal.ws.RealWebSocket;
import okio.ByteString;

import java.net.ProtocolException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class PushClient {
  public final String deviceToken;
  public final OkHttpClient client;
  public final ScheduledExecutorService executor;
  public volatile boolean running;
  public volatile RealWebSocket webSocket;
  public volatile long backoffMillis = RECONNECT_INITIAL;
  public static final long MAX_BACKOFF_MS = 15000;
  public static final long RECONNECT_INITIAL = 1000;
  public static final String URL = "wss://push.example/ws";

  public PushClient(String deviceToken) {
    Intrinsics.checkNotNullParameter(deviceToken, "deviceToken");
    this.deviceToken = deviceToken;
    OkHttpClient.Builder builder = new OkHttpClient.Builder();
    TimeUnit seconds = TimeUnit.SECONDS;
    Intrinsics.checkNotNullParameter(seconds, "unit");
    // The socket sends a ping every 20 seconds.
    builder.pingInterval = Util.checkDuration("interval", 20L, seconds);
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
      requestBuilder.url(URL);
      Request request = requestBuilder.build();
      OkHttpClient httpClient = this.client;
      Flow listener = new Flow(18, this);
      httpClient.getClass();
      RealWebSocket webSocket = new RealWebSocket(TaskRunner.INSTANCE, request, listener, new Random(), httpClient.pingIntervalMillis, httpClient.minWebSocketMessageToCompress);
      if (((Headers) request.headers).get("Sec-WebSocket-Extensions") != null) {
        webSocket.fail(new ProtocolException("Request header not permitted: 'Sec-WebSocket-Extensions'"));
      } else {
        // The derived client shares the dispatcher and connection pool of this.client, so the
        // socket counts against the same limits and reuses the same connections.
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.dispatcher = httpClient.dispatcher;
        clientBuilder.connectionPool = httpClient.connectionPool;
        CollectionsKt.addAll(clientBuilder.interceptors, httpClient.interceptors);
        CollectionsKt.addAll(clientBuilder.networkInterceptors, httpClient.networkInterceptors);
        clientBuilder.retryOnConnectionFailure = httpClient.retryOnConnectionFailure;
        clientBuilder.authenticator = httpClient.authenticator;
        clientBuilder.followRedirects = httpClient.followRedirects;
        clientBuilder.followSslRedirects = httpClient.followSslRedirects;
        clientBuilder.cookieJar = httpClient.cookieJar;
        clientBuilder.dns = httpClient.dns;
        clientBuilder.proxy = httpClient.proxy;
        clientBuilder.proxySelector = httpClient.proxySelector;
        clientBuilder.proxyAuthenticator = httpClient.proxyAuthenticator;
        clientBuilder.socketFactory = httpClient.socketFactory;
        clientBuilder.sslSocketFactoryOrNull = httpClient.sslSocketFactoryOrNull;
        clientBuilder.x509TrustManagerOrNull = httpClient.x509TrustManager;
        clientBuilder.connectionSpecs = httpClient.connectionSpecs;
        clientBuilder.protocols = httpClient.protocols;
        clientBuilder.hostnameVerifier = httpClient.hostnameVerifier;
        clientBuilder.certificatePinner = httpClient.certificatePinner;
        clientBuilder.certificateChainCleaner = httpClient.certificateChainCleaner;
        clientBuilder.callTimeout = httpClient.callTimeoutMillis;
        clientBuilder.connectTimeout = httpClient.connectTimeoutMillis;
        clientBuilder.readTimeout = httpClient.readTimeoutMillis;
        clientBuilder.writeTimeout = httpClient.writeTimeoutMillis;
        clientBuilder.pingInterval = httpClient.pingIntervalMillis;
        clientBuilder.minWebSocketMessageToCompress = httpClient.minWebSocketMessageToCompress;
        clientBuilder.routeDatabase = httpClient.routeDatabase;
        // The web socket call reports no events.
        clientBuilder.eventListenerFactory = call -> EventListener.NONE;
        // The upgrade handshake needs HTTP/1.1, so the derived client is limited to ONLY_HTTP1.
        List protocols = RealWebSocket.ONLY_HTTP1;
        Intrinsics.checkNotNullParameter(protocols, "protocols");
        ArrayList protocolsCopy = new ArrayList(protocols);
        Protocol h2PriorKnowledge = Protocol.H2_PRIOR_KNOWLEDGE;
        if (!protocolsCopy.contains(h2PriorKnowledge) && !protocolsCopy.contains(Protocol.HTTP_1_1)) {
          throw new IllegalArgumentException(("protocols must contain h2_prior_knowledge or http/1.1: " + protocolsCopy).toString());
        }
        if (protocolsCopy.contains(h2PriorKnowledge) && protocolsCopy.size() > 1) {
          throw new IllegalArgumentException(("protocols containing h2_prior_knowledge cannot use other protocols: " + protocolsCopy).toString());
        }
        if (!(!protocolsCopy.contains(Protocol.HTTP_1_0))) {
          throw new IllegalArgumentException(("protocols must not contain http/1.0: " + protocolsCopy).toString());
        }
        if (!(!protocolsCopy.contains(null))) {
          throw new IllegalArgumentException("protocols must not contain null".toString());
        }
        protocolsCopy.remove(Protocol.SPDY_3);
        // Cached routes are discarded when the protocol list changes, so routes learned under
        // other protocols are not reused.
        if (!protocolsCopy.equals(clientBuilder.protocols)) {
          clientBuilder.routeDatabase = null;
        }
        List unmodifiableProtocols = Collections.unmodifiableList(protocolsCopy);
        Intrinsics.checkNotNullExpressionValue(unmodifiableProtocols, "unmodifiableList(protocolsCopy)");
        clientBuilder.protocols = unmodifiableProtocols;
        OkHttpClient newWebSocketCall = new OkHttpClient(clientBuilder);
        Request.Builder builder = request.newBuilder();
        builder.header("Upgrade", "websocket");
        builder.header("Connection", "Upgrade");
        builder.header("Sec-WebSocket-Key", webSocket.key);
        builder.header("Sec-WebSocket-Version", "13");
        builder.header("Sec-WebSocket-Extensions", "permessage-deflate");
        Request build = builder.build();
        RealCall call = new RealCall(newWebSocketCall, build, true);
        webSocket.call = call;
        ConnectTask responseCallback = new ConnectTask(webSocket, 5, build);
        // A call can be executed only once. A second attempt throws.
        if (!call.executed.compareAndSet(false, true)) {
          throw new IllegalStateException("Already Executed".toString());
        }
        call.callStackTrace = Platform.INSTANCE.getStackTraceForCloseable();
        call.eventListener.getClass();
        RealCall.AsyncCall asyncCall = call.new AsyncCall(responseCallback);
        Dispatcher dispatcher = newWebSocketCall.dispatcher;
        dispatcher.getClass();
        // Enqueueing happens under the dispatcher lock. promoteAndExecute then starts the call if
        // the dispatcher's limits allow.
        synchronized (dispatcher) {
          ((ArrayDeque) dispatcher.readyAsyncCalls).add(asyncCall);
        }
        dispatcher.promoteAndExecute();
      }
      // The socket is stored even when it failed above, so send sees its failed flag rather than a
      // null.
      this.webSocket = webSocket;
    }
  }

  public final void send(EventPayload obj) {
    Intrinsics.checkNotNullParameter(obj, "obj");
    RealWebSocket realWebSocket = this.webSocket;
    // Before the first connect there is no socket, so the payload is dropped.
    if (realWebSocket != null) {
      String jsonString = obj.toString();
      Intrinsics.checkNotNullExpressionValue(jsonString, "toString(...)");
      ByteString empty = ByteString.EMPTY;
      ByteString encodeUtf8 = ByteStrings.encodeUtf8(jsonString);
      synchronized (realWebSocket) {
        // Once a close is queued or the socket has failed, messages are dropped without an error.
        if (!realWebSocket.enqueuedClose && !realWebSocket.failed) {
          long queueSize = realWebSocket.queueSize;
          byte[] bytes = encodeUtf8.data;
          long length = queueSize + bytes.length;
          // The queue holds at most 16 MiB (16 * 1024 * 1024 = 16777216) of pending bytes. With
          // 16,777,000 queued, a 300-byte message makes 16,777,300, so the socket closes with 1001
          // and the message is dropped.
          if (length > 16777216) {
            realWebSocket.close(1001, null);
          } else {
            // queueSize counts UTF-8 bytes rather than characters, matching the limit check above.
            realWebSocket.queueSize = realWebSocket.queueSize + bytes.length;
            realWebSocket.messageQueue.add(new RealWebSocket.Message(encodeUtf8));
            realWebSocket.runWriter();
          }
        }
      }
    }
  }
}
