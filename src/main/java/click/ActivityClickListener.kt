/*
 * A click handler shared by two screens, told apart by kind. Kind 3 runs onSupportPressed in
 * MainActivity's lifecycle scope, so that work stops if the activity is destroyed. Any other kind
 * ends the session and closes the screen.
 */
package click

import android.app.Activity
import android.view.View
import androidx.lifecycle.LifecycleOwnerKt
import app.session.SessionManager
import app.session.ui.onSupportPressed
import gr.rm.remoteassist.ui.MainActivity
import kotlinx.coroutines.launch

/** 3: the main screen's support button; 4: the support-code screen's button, which ends the session. */
class ActivityClickListener(private val kind: Int, private val activity: Activity) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (kind == 3) {
            val main = activity as MainActivity
            LifecycleOwnerKt.getLifecycleScope(main).launch { main.onSupportPressed() }
        } else {
            SessionManager.endSession()
            activity.finish()
        }
    }
}
