package app.session.ui

import android.view.View
import app.session.SessionEndNotifier
import app.session.SessionManager
import kotlinx.coroutines.launch

/** The main screen's end-session button: tells the technician and the backend, then ends locally. */
class MainClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        SessionManager.scope.launch {
            SessionEndNotifier(SessionManager.sessionId).notifyEnded()
            SessionManager.endSession(notifyServer = false)
        }
    }
}
