package app.session

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun SessionManager.reject() {
    val token = authToken
    // Without an auth token, the server call is skipped.
    if (token != null) {
        // The server is told about the rejection best-effort; the local state resets either way.
        runCatching {
            withContext(Dispatchers.IO) { client.respondToSession(sessionId, false, token) }
        }
    }
    state.value = SessionState.IDLE
}
