/*
 * Exercises MainActivity and SupportCodeActivity through privacy consent, code fetching, session
 * state changes and display resizes. consent() takes the PrivacyConsentActivity that the main
 * screen started for result, clicks one of its buttons and returns its result code to the main
 * screen. idleFor advances the main looper clock so the support-code countdown can be read at
 * chosen times. SessionManager is a shared object, so state set here is what both screens observe.
 */
package gr.rm.remoteassist

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.rtc.MessageSender
import app.rtc.RtcSession
import app.session.SessionManager
import app.session.SessionState.*
import callbacks.SenderCallback
import gr.rm.remoteassist.consent.PrivacyConsentActivity
import gr.rm.remoteassist.ui.MainActivity
import gr.rm.remoteassist.ui.SupportCodeActivity
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.webrtc.ScreenCapturerAndroid
import java.time.Duration
import testing.AppTest

class MainFlowTest : AppTest() {
    private val state get() = SessionManager.state
    private val repo get() = SessionManager.repo
    private fun main() = Robolectric.buildActivity(MainActivity::class.java).setup()
    private fun shows(a: MainActivity, res: Int) = a.binding.statusText.t() == a.getString(res)
    private fun TextView.t() = text.toString()
    private fun SupportCodeActivity.left() = findViewById<TextView>(R.id.time_left)!!.t()
    private fun codeScreen(i: Intent? = null) = Robolectric.buildActivity(SupportCodeActivity::class.java, i).setup().get()
    private fun idleFor(s: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s))

    private fun consent(main: MainActivity, button: Int) {
        // The main screen must have started privacy consent for result; its intent is reused to
        // build the consent screen.
        val ask = shadowOf(main).nextStartedActivityForResult
        assertEquals(PrivacyConsentActivity::class.java.name, ask.intent.component!!.className)
        val privacy = Robolectric.buildActivity(PrivacyConsentActivity::class.java, ask.intent).setup().get()
        privacy.findViewById<View>(button)!!.performClick()
        shadowOf(main).receiveResult(ask.intent, shadowOf(privacy).resultCode, null)
    }

    @Test
    fun acceptedConsentRegistersAndConnectsOnce() {
        val opens = backend.opens()
        val main = main().get()
        consent(main, R.id.privacy_accept)
        assertTrue(repo.consentGranted())
        // Accepting asks for the notification permission.
        assertEquals("android.permission.POST_NOTIFICATIONS", shadowOf(main).lastRequestedPermission.requestedPermissions[0])
        waitUntil { shows(main, R.string.status_code_ready) && backend.opens() > opens }
        // After the code is ready and the socket has opened, the pause confirms that no second
        // connection follows.
        Thread.sleep(300)
        assertEquals(opens + 1, backend.opens())
    }

    @Test
    fun declinedConsentStaysUnregisteredAndButtonAsksAgain() {
        val main = main().get()
        consent(main, R.id.privacy_decline)
        assertFalse(repo.consentGranted())
        // The primary button asks for consent again; declining twice requests no permission and
        // caches no token.
        main.binding.primaryButton.performClick()
        consent(main, R.id.privacy_decline)
        assertNull(shadowOf(main).lastRequestedPermission)
        assertNull(repo.cachedAuthToken())
    }

    @Test
    fun launchFailsWhenDownAndButtonOpensFreshCode() {
        repo.setConsentGranted(true)
        // With the backend down at launch, the main screen shows that the code failed.
        backend.down = true
        val main = main().get()
        waitUntil { shows(main, R.string.status_code_failed) }
        backend.down = false
        main.binding.primaryButton.performClick()
        waitUntil { shadowOf(main).peekNextStartedActivity() != null }
        val code = backend.codes.last()
        // The code screen shows the code split after three digits: "123456" becomes "123 456".
        assertEquals(code.take(3) + " " + code.drop(3), codeScreen(shadowOf(main).nextStartedActivity).binding.codeText.t())
    }

    @Test
    fun codeScreenFollowsTheSessionAndItsCountdownEndsAnUnusedCode() {
        state.value = AWAITING_CODE
        val used = codeScreen()
        val status = used.binding.tvStatus
        assertEquals(used.getString(R.string.status_waiting), status.t())
        // From a 10:00 countdown, 61 s leaves 539 s, shown as 08:59.
        idleFor(61)
        assertEquals("08:59", used.left())
        // Once the session is ACTIVE, 600 more seconds neither expire the code nor close the
        // screen.
        state.value = ACTIVE
        idleFor(600)
        assertEquals(used.getString(R.string.status_active), status.t())
        assertFalse(used.isFinishing)
        // The action button ends the session and closes the screen.
        used.binding.actionButton.performClick()
        assertEquals(ENDED, state.value)
        assertTrue(used.isFinishing)
        state.value = AWAITING_CODE
        val unused = codeScreen()
        // An unused code runs down to 00:00, which ends the session and closes the screen.
        idleFor(600)
        assertEquals("00:00", unused.left())
        assertEquals(ENDED, state.value)
        assertTrue(unused.isFinishing)
    }

    @Test
    fun mainButtonsFollowSessionAndEndTellsEveryone() {
        repo.setConsentGranted(true)
        val b = main().get().binding
        // Once consent is granted, launch moves to AWAITING_CODE; the primary button stays
        // disabled and the secondary one hidden until the session is ACTIVE.
        waitUntil { state.value == AWAITING_CODE }
        assertFalse(b.primaryButton.isEnabled)
        assertEquals(View.GONE, b.secondaryButton.visibility)
        SessionManager.sessionId = 77
        state.value = ACTIVE
        idle()
        assertFalse(b.primaryButton.isEnabled)
        assertEquals(View.VISIBLE, b.secondaryButton.visibility)
        // Ending from the main screen posts an end for session 77 and sends session_ended with
        // reason customer_stopped over the push socket.
        b.secondaryButton.performClick()
        waitUntil { state.value == ENDED }
        assertTrue(backend.ends.any { it.key == "77" })
        val sent = JSONObject(backend.awaitSent("session_ended", 5000))
        assertEquals("customer_stopped", sent.getString("reason"))
        assertEquals(77L, sent.getLong("sessionId"))
    }

    @Test
    fun configurationChangeQueuesCaptureFormatUpdate() {
        val app = RuntimeEnvironment.getApplication()
        val capturer = ScreenCapturerAndroid(Intent(), null)
        // A bare RtcSession with a capturer stands in for the viewer, so the configuration change
        // has a capturer to resize.
        SessionManager.viewer = RtcSession(app, 1, SenderCallback(0, MessageSender(app))).also { it.capturer = capturer }
        val c = main()
        RuntimeEnvironment.setQualifiers("w600dp-h300dp")
        c.configurationChange(app.resources.configuration)
        // The format update is queued rather than applied at once, so the test waits for the
        // capturer to report 15 fps, then checks the width against the new display width.
        waitUntil { capturer.framerate == 15 }
        assertEquals(app.resources.displayMetrics.widthPixels, capturer.width)
        SessionManager.viewer = null
    }
}
