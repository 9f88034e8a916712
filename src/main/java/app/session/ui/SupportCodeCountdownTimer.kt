package app.session.ui

import android.os.CountDownTimer
import android.widget.TextView
import app.session.SessionManager
import app.session.SessionState
import gr.rm.remoteassist.R
import gr.rm.remoteassist.ui.SupportCodeActivity

/** Shows the code's time left as mm:ss; a code still unused when it runs out ends the session. */
class SupportCodeCountdownTimer(durationMs: Long, private val activity: SupportCodeActivity) :
    CountDownTimer(durationMs, 1000) {
    override fun onTick(millisUntilFinished: Long) {
        val seconds = (millisUntilFinished + 999) / 1000
        activity.findViewById<TextView>(R.id.time_left)!!.text = "%02d:%02d".format(seconds / 60, seconds % 60)
    }

    override fun onFinish() {
        activity.findViewById<TextView>(R.id.time_left)!!.text = "00:00"
        // Ending the session closes the screen through its state observer.
        if (SessionManager.state.value == SessionState.AWAITING_CODE) SessionManager.endSession()
    }
}
