/*
 * One callback class serves three activity-result launchers, chosen by kind. A picked file's Uri
 * is handed to the transport's executor. The screen-capture result either rejects the session or
 * approves it with the backend, marks it ACTIVE and starts the foreground service with the capture
 * Intent. For any other kind, a non-null result starts permissions on MainActivity.
 */
package callback

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultCallback
import app.session.SessionManager
import app.session.SessionState
import app.session.reject
import app.ui.DispatchRunnable
import gr.rm.remoteassist.service.ScreenShareService
import gr.rm.remoteassist.ui.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** 3: the picked file; 4: the screen-capture answer; 5: the privacy consent answer. */
class ConsentResultCallback(private val kind: Int, private val activity: Activity) : ActivityResultCallback {
    override fun onActivityResult(result: Any?) {
        when (kind) {
            3 -> {
                val transport = SessionManager.transport
                // A cancelled pick (null) or a missing transport only closes the screen.
                if (result is Uri && transport != null) transport.executor.execute(DispatchRunnable(transport, 4, result))
                activity.finish()
            }
            4 -> {
                val data = result as Intent?
                SessionManager.scope.launch {
                    // A null Intent means the user declined screen capture.
                    if (data == null) {
                        SessionManager.reject()
                    } else {
                        val token = SessionManager.authToken!!
                        // Approval comes before the state change and the service start, so if the
                        // request throws, neither of them happens.
                        withContext(Dispatchers.IO) { SessionManager.client.respondToSession(SessionManager.sessionId, true, token) }
                        SessionManager.state.value = SessionState.ACTIVE
                        val ctx = SessionManager.appContext
                        ctx.startForegroundService(Intent(ctx, ScreenShareService::class.java).putExtra("data", data))
                    }
                }
                // Runs at once, without waiting for the launched coroutine.
                activity.finish()
            }
            else -> if (result != null) (activity as MainActivity).requestPermissionsAndStart()
        }
    }
}
