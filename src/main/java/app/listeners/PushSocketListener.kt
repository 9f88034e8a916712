package app.listeners

import app.device.PushClient
import app.json.EventPayload
import app.session.SessionManager
import app.session.handleSignal
import kotlinx.coroutines.launch
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/** The push socket's listener: signals go to handleSignal, a lost socket reconnects with backoff. */
class PushSocketListener(private val kind: Int, private val client: PushClient) : WebSocketListener() {
    override fun onOpen(webSocket: WebSocket, response: Response) {
        client.backoffMillis = PushClient.RECONNECT_INITIAL
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        SessionManager.scope.launch { SessionManager.handleSignal(EventPayload(text)) }
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = PushClient.scheduleReconnect(client)

    // Answers the backend's close, so onClosed (and the reconnect) follows at once.
    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        webSocket.close(code, null)
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) = PushClient.scheduleReconnect(client)
}
