package app.session

import org.json.JSONObject

class SessionEndNotifier(private val sessionId: Long) {

    // Sends the session_ended message, then reports the end to the backend when a pairing code is known.
    suspend fun notifyEnded() {
        SessionManager.controller?.send(JSONObject().apply {
            put("type", "session_ended")
            put("sessionId", sessionId)
            put("reason", "customer_stopped")
        })
        val code = SessionManager.pairingCode ?: return
        // Backend failures are ignored because the controller has already been told.
        runCatching { SessionManager.repo.endSession(sessionId, code) }
    }
}
