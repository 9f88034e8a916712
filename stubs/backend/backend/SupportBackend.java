// Stands in for the remote-support backend (HTTP API + push WebSocket), on okhttp's MockWebServer.
package backend;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import java.io.IOException;
import java.net.InetAddress;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SupportBackend implements AutoCloseable {
    // key: the session id from the path (approve/end) or the bearer token (logs/diagnostics).
    public record Posted(String key, String body) {}

    private static final Pattern SESSION = Pattern.compile("/api/support/session/(\\d+)/(approve|end)");
    private static final Pattern DEVICE_UUID = Pattern.compile("\"device_uuid\"\\s*:\\s*\"([^\"]*)\"");

    public final MockWebServer server = new MockWebServer();
    // Tokens the backend accepts; register adds to it, tests may add their own.
    public final Set<String> tokens = ConcurrentHashMap.newKeySet();
    public final List<String> paths = new CopyOnWriteArrayList<>();
    public final List<String> codes = new CopyOnWriteArrayList<>();
    public final List<Posted> approvals = new CopyOnWriteArrayList<>();
    public final List<Posted> ends = new CopyOnWriteArrayList<>();
    public final List<Posted> logs = new CopyOnWriteArrayList<>();
    public final List<Posted> diagnostics = new CopyOnWriteArrayList<>();
    // What the device sent over the push socket, in order.
    public final List<String> received = new CopyOnWriteArrayList<>();
    // The JSON array text answered by GET /api/ice.
    public volatile String iceServers = "[{\"urls\":\"stun:127.0.0.1:3478\"}]";
    public volatile int healthStatus = 200;
    public volatile String lastRegisterBody;
    public volatile WebSocket socket;
    // While set, every request is answered 503, as from a backend that is down.
    public volatile boolean down;

    private final Map<String, String> registrations = new ConcurrentHashMap<>();
    private final AtomicLong nextDeviceId = new AtomicLong(100);
    private final SecureRandom random = new SecureRandom();
    private int opens;

    public SupportBackend() {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return handle(request);
            }
        });
    }

    private static SupportBackend shared;

    // One backend for the whole run: the app reads its URLs once, when SessionManager is first used.
    public static synchronized SupportBackend shared() throws IOException {
        if (shared == null) {
            shared = new SupportBackend().start().pointAppHere();
        }
        return shared;
    }

    public SupportBackend start() throws IOException {
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        return this;
    }

    public String apiUrl() {
        return "http://127.0.0.1:" + server.getPort();
    }

    public String pushUrl() {
        return "ws://127.0.0.1:" + server.getPort() + "/ws";
    }

    // The app reads these when it connects.
    public SupportBackend pointAppHere() {
        System.setProperty("rms.api.url", apiUrl());
        System.setProperty("rms.push.url", pushUrl());
        return this;
    }

    public int count(String path) {
        return (int) paths.stream().filter(path::equals).count();
    }

    public synchronized int opens() {
        return opens;
    }

    // Sends a technician event to the device; false when no socket is open.
    public boolean push(String json) {
        WebSocket ws = socket;
        return ws != null && ws.send(json);
    }

    public boolean awaitOpens(int n, long timeoutMs) throws InterruptedException {
        return waitFor(() -> opens >= n, timeoutMs);
    }

    // The first message the device sent that matches, or null after the timeout.
    public String awaitSent(Predicate<String> match, long timeoutMs) throws InterruptedException {
        waitFor(() -> received.stream().anyMatch(match), timeoutMs);
        return received.stream().filter(match).findFirst().orElse(null);
    }

    public String awaitSent(String substring, long timeoutMs) throws InterruptedException {
        return awaitSent(m -> m.contains(substring), timeoutMs);
    }

    @Override
    public void close() throws IOException {
        server.shutdown();
    }

    private synchronized boolean waitFor(BooleanSupplier done, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!done.getAsBoolean()) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return false;
            }
            wait(left);
        }
        return true;
    }

    private MockResponse handle(RecordedRequest request) {
        String path = request.getPath().split("\\?")[0];
        paths.add(path);
        if (down) {
            return new MockResponse().setResponseCode(503);
        }
        String body = request.getBody().readUtf8();
        if (path.equals("/api/devices/register")) {
            lastRegisterBody = body;
            Matcher uuid = DEVICE_UUID.matcher(body);
            return json(registrations.computeIfAbsent(uuid.find() ? uuid.group(1) : "", u -> {
                String token = UUID.randomUUID().toString();
                tokens.add(token);
                return "{\"device_id\":" + nextDeviceId.incrementAndGet() + ",\"auth_token\":\"" + token + "\"}";
            }));
        }
        if (path.equals("/health")) {
            return healthStatus == 200 ? json("{}") : new MockResponse().setResponseCode(healthStatus);
        }
        if (path.equals("/ws")) {
            return new MockResponse().withWebSocketUpgrade(new Listener());
        }
        String auth = request.getHeader("Authorization");
        String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : null;
        if (token == null || !tokens.contains(token)) {
            return new MockResponse().setResponseCode(401);
        }
        Matcher session = SESSION.matcher(path);
        if (session.matches()) {
            (session.group(2).equals("approve") ? approvals : ends).add(new Posted(session.group(1), body));
            return json("{}");
        }
        switch (path) {
            case "/api/support/code/create":
                String code = String.format("%06d", random.nextInt(1_000_000));
                codes.add(code);
                return json("{\"code\":\"" + code + "\",\"ttl_minutes\":10}");
            case "/api/ice":
                return json("{\"iceServers\":" + iceServers + "}");
            case "/api/devices/logs":
                logs.add(new Posted(token, body));
                return json("{}");
            case "/api/devices/diagnostics":
                diagnostics.add(new Posted(token, body));
                return json("{}");
            default:
                return new MockResponse().setResponseCode(404);
        }
    }

    private static MockResponse json(String text) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(text);
    }

    private final class Listener extends WebSocketListener {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            socket = webSocket;
            synchronized (SupportBackend.this) {
                opens++;
                SupportBackend.this.notifyAll();
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            received.add(text);
            synchronized (SupportBackend.this) {
                SupportBackend.this.notifyAll();
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
        }
    }
}
