/*
 * Starts a session and opens the support-code screen with the code in the "code" extra.
 */
package app.session.ui

import android.content.Intent
import app.session.SessionManager
import gr.rm.remoteassist.R
import gr.rm.remoteassist.ui.MainActivity
import gr.rm.remoteassist.ui.SupportCodeActivity

suspend fun MainActivity.startSupportCodeFlow() {
        try {
            val code = SessionManager.startSession()
            startActivity(Intent(this, SupportCodeActivity::class.java).putExtra("code", code))
            binding.statusText.text = ""
        } catch (e: Exception) {
            binding.statusText.text = getString(R.string.status_code_failed)
        }
    }
