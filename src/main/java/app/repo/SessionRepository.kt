/*
 * Reads and writes the consent flag, auth token, device id and device UUID in private shared
 * preferences named rms_session. Its backend methods forward to SessionManager.client.
 */
package app.repo

import android.content.Context
import app.session.SessionManager
import org.json.JSONArray
import org.json.JSONObject
import java.util.UUID

/** The device's stored consent and credentials, and the backend calls made with them. */
class SessionRepository(context: Context) {
    private val prefs = context.getSharedPreferences("rms_session", Context.MODE_PRIVATE)

    fun consentGranted() = prefs.getBoolean("consent_granted", false)

    fun setConsentGranted(granted: Boolean) = prefs.edit().putBoolean("consent_granted", granted).apply()

    fun cachedAuthToken(): String? = prefs.getString("auth_token", null)

    // Made on first use and kept, so the backend sees the same device every time.
    fun newDeviceUuid(): String = prefs.getString("device_uuid", null)
        ?: UUID.randomUUID().toString().also { prefs.edit().putString("device_uuid", it).apply() }

    fun saveCredentials(deviceId: Long, token: String) =
        prefs.edit().putLong("device_id", deviceId).putString("auth_token", token).apply()

    suspend fun createSupportCode(token: String) = SessionManager.client.createSupportCode(token).first

    /**
     * Defaults to the stored token, which is null until saveCredentials has run.
     */
    suspend fun endSession(sessionId: Long, token: String? = cachedAuthToken()) = SessionManager.client.endSession(sessionId, token)

    suspend fun getConnectivity(): JSONObject = SessionManager.client.checkHealth()

    suspend fun uploadLogs(logs: JSONArray, token: String) = SessionManager.client.uploadLogs(logs, token)

    suspend fun uploadDiagnostics(json: JSONObject, token: String) = SessionManager.client.uploadDiagnostics(json, token)
}
