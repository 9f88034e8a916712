package listener

import android.content.Intent
import android.provider.Settings
import android.view.View
import app.session.SessionManager
import gr.rm.remoteassist.consent.ControlConsentActivity
import org.json.JSONObject
import util.PermissionUtils

/** The control consent screen's buttons: 0 open accessibility settings, 1 enable, 2 deny. */
class ControlClickListener(private val activity: ControlConsentActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> activity.startActivity(Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS))
            1 -> if (PermissionUtils.isControlGranted(activity)) {
                SessionManager.controlActive = true
                SessionManager.controller?.send(JSONObject().put("type", "control_granted").put("sessionId", SessionManager.sessionId))
                activity.finish()
            } else {
                activity.refreshVisibility()
            }
            else -> {
                SessionManager.onControlDenied()
                activity.finish()
            }
        }
    }
}
