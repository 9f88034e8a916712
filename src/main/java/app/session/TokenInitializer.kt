package app.session

import app.device.PushClient

internal suspend fun SessionManager.ensureTokenAndRegister() {
    // On failure or null, pairingCode and controller stay unchanged.
    val registered = runCatching { registerDevice() }.getOrNull() ?: return
    pairingCode = registered
    // Later calls only update pairingCode.
    if (controller == null) {
        controller = PushClient(registered).also {
            it.running = true
            it.connect()
        }
    }
}
