/*
 * Decides what the support button does: if the repository records consent, the support-code flow
 * starts at once, and otherwise the privacy consent screen opens through the activity's result
 * launcher. ConsentCheckTask wraps this check as a coroutine block for the activity.
 */
package app.session.ui

import android.content.Intent
import app.session.SessionManager
import gr.rm.remoteassist.consent.PrivacyConsentActivity
import gr.rm.remoteassist.ui.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

suspend fun MainActivity.onSupportPressed() {
        if (SessionManager.repo.consentGranted()) startSupportCodeFlow()
        else resultLauncher.launch(Intent(this, PrivacyConsentActivity::class.java))
    }

/** The coroutine block that the Java screen launches in its lifecycle scope. */
class ConsentCheckTask(private val activity: MainActivity, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.onSupportPressed()
}
