package app.session

import app.device.PushClient

internal suspend fun SessionManager.ensureTokenAndRegister() {
    // On failure or null, authToken and controller stay unchanged.
    val registered = runCatching { registerDevice() }.getOrNull() ?: return
    authToken = registered
    // Later calls only update authToken.
    if (controller == null) {
        controller = PushClient(registered).also {
            it.running = true
            it.connect()
        }
    }
}
