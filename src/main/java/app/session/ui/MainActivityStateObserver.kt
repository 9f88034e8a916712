package app.session.ui

import android.view.View
import app.session.SessionManager
import app.session.SessionState
import gr.rm.remoteassist.ui.MainActivity
import kotlinx.coroutines.flow.collectLatest

suspend fun MainActivity.observeState() {
        // Code entry stays disabled while a code is pending or a session is active; ending is
        // offered only when active.
        SessionManager.statePublic.collectLatest { s ->
            binding.enCode.isEnabled = s != SessionState.ACTIVE && s != SessionState.AWAITING_CODE
            binding.etCode.isEnabled = binding.enCode.isEnabled
            binding.endSessionBtn.visibility = if (s == SessionState.ACTIVE) View.VISIBLE else View.GONE
        }
    }
