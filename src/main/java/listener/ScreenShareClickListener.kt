package listener

import android.media.projection.MediaProjectionManager
import android.view.View
import android.widget.TextView
import app.session.ConsentPrompt
import app.session.SessionManager
import app.session.reject
import gr.rm.remoteassist.R
import gr.rm.remoteassist.consent.ScreenShareConsentActivity
import kotlinx.coroutines.launch

/** The screen-share consent buttons: 0 accept, 1 deny. */
class ScreenShareClickListener(private val activity: ScreenShareConsentActivity, private val kind: Int) : View.OnClickListener {
    // Opened by ConsentPrompt: answer it instead of starting or rejecting a session.
    private val prompt = activity.intent.getStringExtra(ConsentPrompt.MESSAGE)

    init {
        // The listeners are made after the layout is set, so the prompt's message is shown here.
        if (prompt != null) activity.findViewById<TextView>(R.id.consent_message)!!.text = prompt
    }

    override fun onClick(v: View?) {
        if (prompt != null) {
            ConsentPrompt.respond(kind == 0)
        } else if (kind == 0) {
            // ConsentResultCallback gets the answer and closes the screen.
            val projection = activity.getSystemService(MediaProjectionManager::class.java)!!
            activity.resultLauncher.launch(projection.createScreenCaptureIntent())
            return
        } else {
            SessionManager.scope.launch { SessionManager.reject() }
        }
        activity.finish()
    }
}
