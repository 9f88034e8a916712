/*
 * Checks fixed screen content: the device info lines on the main screen, how the support code is
 * split, the control consent hint updating on resume, and the buttons on each consent screen.
 */
package gr.rm.remoteassist

import android.content.Intent
import android.view.View
import android.widget.TextView
import gr.rm.remoteassist.consent.ControlConsentActivity
import gr.rm.remoteassist.consent.PrivacyConsentActivity
import gr.rm.remoteassist.consent.ScreenShareConsentActivity
import gr.rm.remoteassist.ui.MainActivity
import gr.rm.remoteassist.ui.SupportCodeActivity
import android.provider.Settings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import testing.AppTest

class ScreensTest : AppTest() {
    @Test
    fun mainScreenShowsTheDeviceLines() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Blank lines are dropped before counting; four lines remain, and the third is the app
        // version.
        val lines = main.findViewById<TextView>(R.id.info_text)!!.text.lines().filter { it.isNotEmpty() }
        assertEquals(4, lines.size)
        assertEquals("Έκδοση: 0.2.0", lines[2])
    }

    private fun codeShown(code: String?): String {
        val intent = Intent(RuntimeEnvironment.getApplication(), SupportCodeActivity::class.java)
        // Without the extra, the code screen gets no code at all.
        if (code != null) intent.putExtra("code", code)
        val screen = Robolectric.buildActivity(SupportCodeActivity::class.java, intent).setup().get()
        return screen.findViewById<TextView>(R.id.code_text)!!.text.toString()
    }

    @Test
    fun supportCodeIsSplitInHalvesForSixOrEightDigits() {
        // Six- and eight-digit codes are split in halves, five digits stay whole, and a missing
        // code shows as empty text.
        assertEquals("123 456", codeShown("123456"))
        assertEquals("1234 5678", codeShown("12345678"))
        assertEquals("12345", codeShown("12345"))
        assertEquals("", codeShown(null))
    }

    @Test
    fun controlConsentHintFollowsTheGrantOnEveryResume() {
        val app = RuntimeEnvironment.getApplication()
        val controller = Robolectric.buildActivity(ControlConsentActivity::class.java).setup()
        val hint = controller.get().findViewById<View>(R.id.consent_hint)!!
        val settings = controller.get().findViewById<View>(R.id.open_accessibility_settings)!!
        assertEquals(View.VISIBLE, hint.visibility)
        // Once the service is listed as enabled, a pause and resume alone must hide both the hint
        // and the settings button.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
            "gr.rm.remoteassist/gr.rm.remoteassist.control.RemoteControlService")
        controller.pause().resume()
        assertEquals(View.GONE, hint.visibility)
        assertEquals(View.GONE, settings.visibility)
    }

    @Test
    fun consentScreensOpenWithTheirButtons() {
        val share = Robolectric.buildActivity(ScreenShareConsentActivity::class.java).setup().get()
        assertNotNull(share.findViewById(R.id.accept_button))
        assertNotNull(share.findViewById(R.id.deny_button))
        val privacy = Robolectric.buildActivity(PrivacyConsentActivity::class.java).setup().get()
        assertNotNull(privacy.findViewById(R.id.privacy_accept))
        assertNotNull(privacy.findViewById(R.id.privacy_decline))
    }
}
