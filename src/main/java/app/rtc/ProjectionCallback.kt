package app.rtc

import android.media.projection.MediaProjection
import app.session.SessionManager

/** Ends the session when the system stops the screen projection. */
class ProjectionCallback : MediaProjection.Callback() {
    override fun onStop() {
        SessionManager.endSession()
    }
}
