package app.session.ui

import app.session.SessionManager
import app.session.SessionState
import gr.rm.remoteassist.R
import gr.rm.remoteassist.ui.SupportCodeActivity
import kotlinx.coroutines.flow.collectLatest

suspend fun SupportCodeActivity.observeState() {
        SessionManager.statePublic.collectLatest { s ->
            binding.tvStatus.text = if (s == SessionState.ACTIVE) getString(R.string.status_active) else getString(R.string.status_waiting)
            if (s == SessionState.ENDED) finish()
        }
    }
