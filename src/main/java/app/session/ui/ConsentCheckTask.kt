package app.session.ui

import android.content.Intent
import app.session.SessionManager
import gr.rm.remoteassist.consent.PrivacyConsentActivity
import gr.rm.remoteassist.ui.MainActivity

suspend fun MainActivity.onSupportPressed() {
        // The code is requested only after consent; otherwise the consent screen opens first.
        if (SessionManager.repo.consentGranted()) requestSupportCode()
        else resultLauncher.launch(Intent(this, PrivacyConsentActivity::class.java))
    }
