package app.session

import org.json.JSONObject

class SessionEndNotifier(private val sessionId: Long) {

    // Sends the session_ended message, then reports the end to the backend when an auth token is known.
    suspend fun notifyEnded() {
        SessionManager.controller?.send(JSONObject().apply {
            put("type", "session_ended")
            put("sessionId", sessionId)
            put("reason", "customer_stopped")
        })
        val token = SessionManager.authToken ?: return
        // Backend failures are ignored because the controller has already been told.
        runCatching { SessionManager.repo.endSession(sessionId, token) }
    }
}
