/*
 * Gathers a one-shot diagnostics snapshot of device properties, battery, network, backend
 * connectivity and log-buffer statistics into a JSON object, then sends it to the controller
 * tagged with the caller's request id. Shared state comes from SessionManager, which supplies the
 * auth token, repository, app context and controller. The token is resolved first because the log
 * and diagnostics uploads run only when one is available. Registration, connectivity and upload
 * failures are swallowed by runCatching, so they do not stop the reply.
 */
package app.session

import android.content.Context
import android.os.Build
import app.log.AppLogger
import app.util.androidVersion
import app.util.deviceName
import app.util.networkType
import org.json.JSONObject
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class DeviceInfoCollector(private val requestId: String) {

    suspend fun collect() {
        // Without a cached auth token, try to register for one; uploads are skipped if that fails.
        val authToken = SessionManager.authToken
            ?: runCatching { SessionManager.registerDevice() }.getOrNull()
        // A failed connectivity call yields an empty object, so the "connectivity" field is sent
        // as {} rather than left out.
        val connectivity: JSONObject =
            runCatching { SessionManager.repo.getConnectivity() }
                .getOrDefault(JSONObject())

        val appContext = SessionManager.appContext
        val diagnostics = JSONObject().apply {
            put("collected_at", System.currentTimeMillis())
        }

        val deviceInfo = JSONObject().apply {
            put("manufacturer", Build.MANUFACTURER ?: "unknown")
            put("model", Build.MODEL ?: "unknown")
            put("device_name", deviceName())
            put("android_version", androidVersion())
            put("locale", Locale.getDefault().toLanguageTag())
            put("timezone", TimeZone.getDefault().id)
        }
        diagnostics.put("device_info", deviceInfo)

        val bm = appContext.getSystemService(Context.BATTERY_SERVICE) as? android.os.BatteryManager
        // A missing BatteryManager gives -1 here.
        val level = bm?.getIntProperty(android.os.BatteryManager.BATTERY_PROPERTY_CAPACITY) ?: -1
        diagnostics.put("battery_level", level)
        // Passing a null receiver for the sticky ACTION_BATTERY_CHANGED intent returns the last
        // broadcast without subscribing. Both CHARGING and FULL count as charging, and an unknown
        // status (-1) reports false.
        val sticky = appContext.registerReceiver(null, android.content.IntentFilter(android.content.Intent.ACTION_BATTERY_CHANGED))
        val status = sticky?.getIntExtra(android.os.BatteryManager.EXTRA_STATUS, -1) ?: -1
        diagnostics.put(
            "battery_charging",
            status == android.os.BatteryManager.BATTERY_STATUS_CHARGING ||
                status == android.os.BatteryManager.BATTERY_STATUS_FULL
        )
        diagnostics.put("network_type", networkType(appContext))
        diagnostics.put("app_version", "0.2.0")
        diagnostics.put("app_version_code", 2)
        diagnostics.put("connectivity", connectivity)

        // This count comes from its own snapshot, separate from the window read and the upload
        // snapshot, so the figures may differ if entries are appended in between.
        diagnostics.put("log_count", AppLogger.snapshot().length())
        // Age of the oldest buffered log entry, i.e. the time span the log buffer covers.
        val oldestAgeSeconds = synchronized(AppLogger) {
            // An empty buffer gives 0. toSeconds truncates, so an oldest entry 90,500 ms old
            // reports 90.
            val oldest = AppLogger.buffer.peekFirst()
            if (oldest == null) 0L else TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - oldest.time)
        }
        diagnostics.put("log_window_seconds", oldestAgeSeconds)

        // Each upload has its own runCatching, so a failed log upload does not prevent the
        // diagnostics upload.
        if (authToken != null) {
            runCatching {
                SessionManager.repo.uploadLogs(AppLogger.snapshot(), authToken)
            }
            runCatching {
                SessionManager.repo.uploadDiagnostics(diagnostics, authToken)
            }
        }

        // The reply carries the same diagnostics object that was uploaded. With no controller,
        // nothing is sent.
        SessionManager.controller?.send(JSONObject().apply {
            put("type", "diagnostics_result")
            put("requestId", requestId)
            put("data", diagnostics)
        })
    }
}
