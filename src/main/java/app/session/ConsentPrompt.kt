package app.session

import android.content.Intent
import gr.rm.remoteassist.consent.ScreenShareConsentActivity
import kotlinx.coroutines.CompletableDeferred

/** Asks the person, on the screen-share consent screen, whether to go on with the session. */
object ConsentPrompt {
    // The extra that carries the message; the consent screen was opened here when it is present.
    const val MESSAGE = "message"

    private var answer: CompletableDeferred<Boolean>? = null

    /** Opens the consent screen with the message and resumes with the answer (accept true, deny false). */
    var egress: suspend (String) -> Boolean = { message ->
        val pending = CompletableDeferred<Boolean>()
        answer = pending
        val context = SessionManager.appContext
        context.startActivity(
            Intent(context, ScreenShareConsentActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(MESSAGE, message)
        )
        pending.await()
    }

    fun respond(accepted: Boolean) {
        answer?.complete(accepted)
        answer = null
    }
}
