package common

import androidx.activity.result.ActivityResultCallback
import app.log.AppLogger

/** Logs the answer to a permission request (2: notifications). */
class PermissionResultCallback(private val kind: Int) : ActivityResultCallback {
    override fun onActivityResult(result: Any?) {
        AppLogger.info("Permissions", "notifications granted: $result")
    }
}
