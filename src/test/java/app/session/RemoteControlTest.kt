/*
 * Checks that remote commands reach the accessibility service only when the session is ACTIVE,
 * control is armed and the service is connected, and that the control consent screen arms or
 * disarms control. connect() binds the Robolectric-built RemoteControlService to a proxy
 * connection, then sets the session to ACTIVE and armed. command() wraps command JSON in a
 * "remote_command" payload and hands it to SessionManager.handleSignal. Each assertion reads the
 * result back from shadows: dispatched gesture strokes, global actions, node actions and log
 * lines. Commands expected to run need connect() first, and the service is destroyed after each
 * test.
 */
package app.session

import android.accessibilityservice.*
import android.accessibilityservice.AccessibilityService.*
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.view.accessibility.*
import android.view.accessibility.AccessibilityNodeInfo.*
import app.json.EventPayload
import app.session.SessionState.*
import gr.rm.remoteassist.R
import gr.rm.remoteassist.consent.ControlConsentActivity
import gr.rm.remoteassist.control.RemoteControlService
import java.lang.Float.NaN
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import testing.AppTest

class RemoteControlTest : AppTest() {
    private val sm = SessionManager
    private val sc = Robolectric.buildService(RemoteControlService::class.java).create()
    private val service = sc.get()
    private var focused: AccessibilityNodeInfo? = null
    /**
     * Only stroke 0 of each dispatched gesture is read, so a command that dispatches nothing adds
     * no entry and every gesture checked here has one stroke.
     */
    private val strokes get() = shadowOf(service).gesturesDispatched.map { it.description().getStroke(0) }

    private fun connect() {
        // Every connection call other than findFocus returns null. findFocus hands the current
        // `focused` node (possibly null) to the callback in argument 4, along with the interaction
        // id from argument 3.
        val connection = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IAccessibilityServiceConnection::class.java)) { _, m, a ->
            if (m.name != "findFocus") null
            else arrayOf<String>().also { (a[4] as IAccessibilityInteractionConnectionCallback).setFindAccessibilityNodeInfoResult(focused, a[3] as Int) }
        } as IAccessibilityServiceConnection
        // Binding and init give the proxy to the service as its connection; idle() then runs
        // pending main-looper work before the session is armed.
        IAccessibilityServiceClient.Stub.asInterface(service.onBind(Intent())).init(connection, 7, null)
        idle()
        sm.state.value = ACTIVE
        sm.controlActive = true
    }

    /**
     * The command JSON is spliced in raw, so callers must pass valid JSON text; handleSignal is a
     * suspend call, hence runBlocking.
     */
    private fun command(json: String) = runBlocking { sm.handleSignal(EventPayload("""{"type":"remote_command","command":$json}""")) }

    private fun consentScreen() = Robolectric.buildActivity(ControlConsentActivity::class.java).setup().get()

    @After
    fun disconnect() {
        sc.destroy()
    }

    @Test
    fun consentArmsOnlyWhenGrantedAndDenyOrBackDisarms() {
        // The test registers first; the three consent replies checked at the end are read from
        // what the backend received on its push socket.
        runBlocking { sm.ensureTokenAndRegister() }
        sm.sessionId = 42
        val screen = consentScreen()
        screen.openSettings.performClick()
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(screen).nextStartedActivity.action)
        // The service is not yet listed as enabled, so Enable neither arms control nor closes the
        // screen, and the hint is shown instead.
        screen.enable.performClick()
        assertFalse(screen.isFinishing || sm.controlActive)
        assertEquals(View.VISIBLE, screen.hintView.visibility)
        // Listing the service component among the enabled accessibility services makes the next
        // Enable click arm control and finish.
        Settings.Secure.putString(screen.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
            "gr.rm.remoteassist/gr.rm.remoteassist.control.RemoteControlService")
        screen.enable.performClick()
        assertTrue(screen.isFinishing && sm.controlActive)
        val denied = consentScreen()
        denied.findViewById<View>(R.id.deny_button)!!.performClick()
        assertTrue(denied.isFinishing && !sm.controlActive)
        // Control is re-armed so that the back press can be shown to disarm it.
        sm.controlActive = true
        val back = consentScreen()
        back.onBackPressed()
        assertTrue(back.isFinishing && !sm.controlActive)
        // The grant and both denials each carry session 42; for example, type "control_granted"
        // plus id 42 gives "control_granted42".
        waitUntil { backend.received.size == 3 }
        assertEquals(listOf("control_granted42", "control_denied42", "control_denied42"),
            backend.received.map { JSONObject(it).run { getString("type") + getLong("sessionId") } })
    }

    @Test
    fun commandsRunOnlyWhileActiveArmedAndConnected() {
        val tap = """{"type":"tap","xRatio":0.5,"yRatio":0.5}"""
        sm.state.value = ACTIVE
        sm.controlActive = true
        // Three attempts that must all be refused: this one before connect(), the next while not
        // armed, the last while awaiting approval; none may dispatch a stroke.
        command(tap)
        connect()
        sm.controlActive = false
        command(tap)
        sm.controlActive = true
        sm.state.value = AWAITING_APPROVAL
        command(tap)
        assertEquals(0, strokes.size)
    }

    @Test
    fun systemActionsAndGesturesFollowTheCommand() {
        connect()
        for (a in listOf("back", "home", "recents")) command("""{"type":"system","action":"$a"}""")
        assertEquals(listOf(GLOBAL_ACTION_BACK, GLOBAL_ACTION_HOME, GLOBAL_ACTION_RECENTS), shadowOf(service).globalActionsPerformed)
        // The five valid gestures give, in order, a 60 ms tap, an 800 ms default long press, a
        // long press whose 999999 ms is cut to the platform maximum, a 350 ms default swipe, and a
        // swipe whose 0 ms is raised to 1 ms.
        command("""{"type":"tap","xRatio":0.25,"yRatio":0.5}""")
        command("""{"type":"long_press","xRatio":1,"yRatio":0}""")
        command("""{"type":"long_press","xRatio":0,"yRatio":0,"durationMs":999999}""")
        command("""{"type":"swipe","fromXRatio":0.1,"fromYRatio":0.2,"toXRatio":0.9,"toYRatio":0.8}""")
        command("""{"type":"swipe","fromXRatio":0,"fromYRatio":0,"toXRatio":1,"toYRatio":1,"durationMs":0}""")
        // A ratio sent as a string or outside 0..1 dispatches nothing, which is why exactly five
        // durations are expected.
        for (bad in listOf("\"0.5\"", "1.5", "-0.1")) command("""{"type":"tap","xRatio":$bad,"yRatio":0.5}""")
        assertEquals(listOf(60L, 800L, GestureDescription.getMaxGestureDuration(), 350L, 1L), strokes.map { it.duration })
        // Points are ratios times display size: xRatio 0.25 lands at 0.25 * w.
        val w = service.resources.displayMetrics.widthPixels
        val h = service.resources.displayMetrics.heightPixels
        // fraction, x, y per point (NaN fraction for a lone point)
        assertEquals(listOf(NaN, .25f * w, .5f * h), strokes[0].path.approximate(1f).toList())
        // The swipe is a straight two-point path from (0.1w, 0.2h) at fraction 0 to (0.9w, 0.8h)
        // at fraction 1.
        assertEquals(listOf(0f, .1f * w, .2f * h, 1f, .9f * w, .8f * h), strokes[3].path.approximate(1f).toList())
    }

    @Test
    fun textAppendsToTheFocusedEditableFieldAndUnknownIsLogged() {
        connect()
        val cd = """{"type":"text","value":"cd"}"""
        // With no focused node, the text command does nothing.
        command(cd)
        val plain = AccessibilityNodeInfo().apply { text = "ab" }
        focused = plain
        // A focused node that is not editable gets no action.
        command(cd)
        val field = AccessibilityNodeInfo().apply { text = "ab"; isEditable = true }
        focused = field
        // An empty value performs no action on the editable field, because exactly one action is
        // expected afterwards.
        command("""{"type":"text","value":""}""")
        // The value is appended to the field's existing text through ACTION_SET_TEXT, so "ab" plus
        // "cd" gives "abcd".
        command(cd)
        // An unknown command type is logged under tag RmsControl with the type in the message.
        command("""{"type":"wave"}""")
        assertTrue(shadowOf(plain).performedActions.isEmpty())
        val done = shadowOf(field).performedActionsWithArgs.single()
        assertEquals(ACTION_SET_TEXT, done.first)
        assertEquals("abcd", done.second.getCharSequence(ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE).toString())
        assertTrue(ShadowLog.getLogsForTag("RmsControl").any { "wave" in it.msg })
    }
}
