package app.session

import android.widget.Toast
import app.log.AppLogger
import app.rtc.IceServerParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.json.EventPayload

internal suspend fun SessionManager.promptConsent(
    message: String,
    showToast: Boolean = false
) {
    // Repeated calls return while a rebuild is in progress.
    if (consentPending) return
    // A null rtc throws here, before consentPending is set.
    val session = viewer!!
    consentPending = true
    if (showToast) {
        Toast.makeText(appContext, message, Toast.LENGTH_LONG).show()
    }
    AppLogger.info("Session", "$message — επαναδημιουργία σύνδεσης")

    val body = try {
        EventPayload(withContext(Dispatchers.IO) { client.fetchIceServers(authToken) })
    } catch (err: Throwable) {
        // On a failed fetch, the parser gets an empty payload.
        EventPayload()
    }
    val iceServers = IceServerParser.parseIceServers(body)

    try {
        withContext(sessionQueue) { ClosePeerConnection(session, iceServers, null).invoke(this, null) }
    } catch (err: Throwable) {
        // A failed rebuild still clears the pending flag below.
    }
    consentPending = false
}
