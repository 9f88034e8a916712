/*
 * Sets the support-code screen's status for each session state: active text for ACTIVE, and
 * waiting text for every other state, including IDLE and AWAITING_CODE.
 */
package app.session.ui

import app.session.SessionManager
import app.session.SessionState
import gr.rm.remoteassist.R
import gr.rm.remoteassist.ui.SupportCodeActivity
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

suspend fun SupportCodeActivity.observeState() {
        SessionManager.statePublic.collectLatest { s ->
            binding.tvStatus.text = if (s == SessionState.ACTIVE) getString(R.string.status_active) else getString(R.string.status_waiting)
            // Reaching ENDED, for example through endSession, closes this screen.
            if (s == SessionState.ENDED) finish()
        }
    }

/** The coroutine block that the Java screen launches in its lifecycle scope. */
class SupportCodeStateObserver(private val activity: SupportCodeActivity, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.observeState()
}
