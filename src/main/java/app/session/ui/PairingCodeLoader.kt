/*
 * Registers the device, or reuses the cached token, and reports the outcome in the status text.
 */
package app.session.ui

import app.session.SessionManager
import app.session.ensureTokenAndRegister
import gr.rm.remoteassist.R
import gr.rm.remoteassist.ui.MainActivity
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

suspend fun MainActivity.loadPairingCode() {
        runCatching { SessionManager.registerDevice() }.onSuccess {
            binding.statusText.text = getString(R.string.status_code_ready)
            // This runs in SessionManager's own scope rather than the caller's, so it keeps going
            // after the activity's lifecycle scope is cancelled.
            SessionManager.scope.launch { SessionManager.ensureTokenAndRegister() }
        }.onFailure {
            // A failed registration does not launch the token step, and only the failure text is
            // shown.
            binding.statusText.text = getString(R.string.status_code_failed)
        }
    }

/** The coroutine block that the Java screen launches in its lifecycle scope. */
class PairingCodeLoader(private val activity: MainActivity, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.loadPairingCode()
}
