package app.session

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun SessionManager.reject() {
    val code = pairingCode
    // Without a pairing code, the server call is skipped.
    if (code != null) {
        // The server is told about the rejection best-effort; the local state resets either way.
        runCatching {
            withContext(Dispatchers.IO) { client.respondToSession(sessionId, false, code) }
        }
    }
    state.value = SessionState.IDLE
}
