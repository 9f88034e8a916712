/*
 * Small helpers used in device reports: the device name and Android version from Build, the active
 * network's transport, recursive directory clearing, and a uniform action-result JSON object.
 */
package app.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import org.json.JSONObject
import java.io.File

fun deviceName(): String = "${Build.MANUFACTURER} ${Build.MODEL}"

fun androidVersion(): String = Build.VERSION.RELEASE

fun networkType(context: Context): String {
    val cm = context.getSystemService(ConnectivityManager::class.java)
    // A missing service, no active network or no capabilities all give "none".
    val caps = cm?.getNetworkCapabilities(cm.activeNetwork) ?: return "none"
    // The checks run in order, so a network with both Wi-Fi and cellular transports reports
    // "wifi".
    return when {
        caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
        caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "cellular"
        caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
        else -> "other"
    }
}

/** Deletes everything inside dir (dir itself stays) and returns the bytes freed. */
fun clearDirectory(dir: File): Long = dir.listFiles().orEmpty().sumOf { file ->
    val size = if (file.isDirectory) clearDirectory(file) else file.length()
    // A directory is emptied by the recursive call before this delete, because File.delete does
    // not remove a non-empty directory.
    file.delete()
    size
}

fun actionResult(action: String, detail: String, ok: Boolean): JSONObject =
    JSONObject().put("action", action).put("detail", detail).put("ok", ok)
