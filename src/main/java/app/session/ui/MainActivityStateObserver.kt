/*
 * Keeps the main screen's buttons in step with the session state. The primary button is disabled
 * while a code is pending or a session is active, and the secondary button is visible only when a
 * session is active. Collecting a StateFlow never finishes by itself, so this runs until the
 * launching scope is cancelled.
 */
package app.session.ui

import android.view.View
import app.session.SessionManager
import app.session.SessionState
import gr.rm.remoteassist.ui.MainActivity
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

suspend fun MainActivity.observeState() {
        SessionManager.statePublic.collectLatest { s ->
            binding.primaryButton.isEnabled = s != SessionState.ACTIVE && s != SessionState.AWAITING_CODE
            binding.secondaryButton.visibility = if (s == SessionState.ACTIVE) View.VISIBLE else View.GONE
        }
    }

/** The coroutine block that the Java screen launches in its lifecycle scope. */
class MainActivityStateObserver(private val activity: MainActivity, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.observeState()
}
