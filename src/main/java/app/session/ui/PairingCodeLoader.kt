package app.session.ui

import app.session.SessionManager
import app.session.initializeSupportTokenUseCase
import gr.rm.remoteassist.R
import gr.rm.remoteassist.ui.MainActivity
import kotlinx.coroutines.launch

suspend fun MainActivity.loadPairingCode() {
        runCatching { SessionManager.registerDevice() }.onSuccess {
            binding.statusText.text = getString(R.string.status_code_ready)
            // Launched in SessionManager.scope, so it is not cancelled along with this activity's
            // coroutine.
            SessionManager.scope.launch { initializeSupportTokenUseCase() }
        }.onFailure {
            binding.statusText.text = getString(R.string.status_code_failed)
        }
    }
