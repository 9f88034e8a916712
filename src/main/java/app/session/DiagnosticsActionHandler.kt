/*
 * Runs one remote diagnostics action named by a string and reports its outcome to the controller
 * as a diagnostics_action_result message carrying the request id. The connectivity test builds its
 * own action/ok/detail object, while every other action goes through actionResult. The reply then
 * reads "ok" and "detail" from whichever object was produced. A restart relaunches the main
 * activity in a cleared task and, after the reply is handed to the controller, kills the current
 * process.
 */
package app.session

import android.content.Intent
import android.os.Process
import app.log.AppLogger
import app.util.actionResult
import app.util.clearDirectory
import gr.rm.remoteassist.ui.MainActivity
import org.json.JSONObject

class DiagnosticsActionHandler(
    private val action: String,
    private val requestId: String
) {

    suspend fun handle() {
        // The ok value comes from backend_reachable, which is false when the key is missing or the
        // call failed (empty default). The whole connectivity JSON is placed in detail.
        val data: JSONObject = if (action == "test_connectivity") {
            val connectivity = runCatching { SessionManager.repo.getConnectivity() }
                .getOrDefault(JSONObject())
            JSONObject().apply {
                put("action", action)
                put("ok", connectivity.optBoolean("backend_reachable"))
                put("detail", connectivity.toString())
            }
        } else {
            val appContext = SessionManager.appContext
            when (action) {
                "restart" -> {
                    AppLogger.append("Diagnostics", "restart requested")
                    val launch = Intent(appContext, MainActivity::class.java).apply {
                        // NEW_TASK is required when starting an activity from the application
                        // context, and CLEAR_TASK drops the existing task's activities so the
                        // launch starts fresh.
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    }
                    appContext.startActivity(launch)
                    actionResult("restart", "restarting", true)
                }
                "test_print" -> actionResult("test_print", "not_implemented_phase3_placeholder", false)
                "clear_cache" -> try {
                    // Any exception becomes a failed result carrying its message, so the reply is
                    // still sent.
                    val freed = clearDirectory(appContext.cacheDir)
                    AppLogger.append("Diagnostics", "cleared app cache ($freed bytes)")
                    actionResult("clear_cache", "freed_bytes=$freed", true)
                } catch (e: Exception) {
                    actionResult("clear_cache", e.message ?: "error", false)
                }
                else -> actionResult(action, "unknown_action", false)
            }
        }

        SessionManager.controller?.send(JSONObject().apply {
            put("type", "diagnostics_action_result")
            put("requestId", requestId)
            put("action", action)
            // optBoolean yields false when "ok" is absent.
            put("ok", data.optBoolean("ok"))
            put("detail", data.getString("detail"))
        })
        // After relaunching, terminate the current process from a background thread once the push
        // socket has written the result out (waiting at most 3 s).
        if (action == "restart") Thread {
            var waited = 0
            // The loop sleeps in 10 ms steps and stops after 300 sleeps because waited is
            // post-incremented. A missing controller or socket counts as an empty queue, so the
            // kill follows immediately.
            while ((SessionManager.controller?.webSocket?.queueSize() ?: 0L) > 0L && waited++ < 300) Thread.sleep(10)
            // The process is killed whether or not the queue drained.
            Process.killProcess(Process.myPid())
        }.start()
    }
}
