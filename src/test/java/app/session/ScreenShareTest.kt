/*
 * Drives screen sharing end to end against the shared backend. request() starts a session if no
 * push controller exists, pushes a session_request, and answers the consent activity the app
 * launches. On accept it feeds back a permission result and returns the approval body posted for
 * that session. share() builds on it, starting ScreenShareService from the intent the app started
 * and waiting until the viewer has a peer connection. The tests then check capture setup,
 * signalling, teardown, rotation, reconnects and consent prompts that pause or resume the video
 * track.
 */
package app.session

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import app.session.SessionManager as M
import gr.rm.remoteassist.R
import gr.rm.remoteassist.consent.ScreenShareConsentActivity as Consent
import gr.rm.remoteassist.service.ScreenShareService
import gr.rm.remoteassist.ui.MainActivity
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric.*
import org.robolectric.RuntimeEnvironment.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowToast
import testing.AppTest

class ScreenShareTest : AppTest() {
    private val app get() = shadowOf(getApplication())

    /**
     * Single quotes become double quotes so JSON can be written inline, and `rest` must start with
     * a comma. For example, ("session_request", ",'sessionId':5") sends
     * {"type":"session_request","sessionId":5}. The result of push is ignored, so a missing socket
     * goes unnoticed.
     */
    private fun sig(type: String, rest: String = "") = backend.push("{'type':'$type'$rest}".replace('\'', '"'))

    private fun answer(button: Int): Consent {
        // The consent screen is built from the intent the app actually started; after the click,
        // the helper waits until the manager no longer has a consent pending.
        waitUntil { app.peekNextStartedActivity() != null }
        return buildActivity(Consent::class.java, app.nextStartedActivity).setup().get().also {
            it.findViewById<View>(button)!!.performClick()
            waitUntil { !M.consentPending }
        }
    }

    private fun request(id: Int, result: Int?): JSONObject {
        // AppTest clears the controller before each test, so only the first request per test
        // starts a session and waits, up to 5 s, for one more socket open.
        if (M.controller == null) {
            val n = backend.opens()
            runBlocking { M.startSession() }
            backend.awaitOpens(n + 1, 5000)
        }
        sig("session_request", ",'sessionId':$id")
        // A null result means the consent is denied; any other value accepts it.
        val s = answer(if (result == null) R.id.deny_button else R.id.accept_button)
        // Accepting makes the consent screen start another activity, whose result code and
        // "granted" intent are fed back here.
        result?.let { shadowOf(s).receiveResult(app.nextStartedActivity, it, Intent("granted")) }
        waitUntil { backend.approvals.any { it.key == "$id" } }
        // The last approval is assumed to be the one for this id, which holds while requests run
        // one at a time.
        return JSONObject(backend.approvals.last().body)
    }

    private fun share() = request(77, Activity.RESULT_OK).let {
        // An approval for sharing alone reports screen_share true and remote_control false.
        assertEquals(listOf(true, false), listOf(it["screen_share"], it["remote_control"]))
        waitUntil { app.peekNextStartedService() != null }
        buildService(ScreenShareService::class.java, app.nextStartedService).create().startCommand(0, 1)
        waitUntil { M.viewer?.peerConnection != null }
        M.viewer!!
    }

    @Test
    fun grantStartsTheShare() {
        val rtc = share()
        assertEquals(SessionState.ACTIVE, M.state.value)
        val c = rtc.capturer!!
        // In portrait the capturer runs at 320x470 and 15 fps and holds the "granted" intent from
        // request(); the rotation test expects the same object at 470x320.
        assertEquals(listOf(320, 470, 15, "granted"), listOf(c.width, c.height, c.framerate, c.permissionData.action))
        // The first ICE server is the backend's default answer to GET /api/ice.
        assertEquals("stun:127.0.0.1:3478", rtc.peerConnection!!.configuration.iceServers[0].urls[0])
        for (type in listOf("webrtc_offer", "ice_candidate")) assertEquals(77, JSONObject(backend.awaitSent(type, 5000)).getInt("sessionId"))
    }

    @Test
    fun refusalRejectsAndBackPrefetches() {
        // A cancelled permission (78) and a denied consent (79) both post screen_share false and
        // leave the session IDLE.
        assertFalse(request(78, Activity.RESULT_CANCELED).getBoolean("screen_share"))
        assertFalse(request(79, null).getBoolean("screen_share"))
        assertEquals(SessionState.IDLE, M.state.value)
        val codes = backend.codes.size
        // Backing out of the consent screen leads to a fresh code being created, seen as growth in
        // the backend's code list.
        buildActivity(Consent::class.java).setup().get().onBackPressed()
        waitUntil { backend.codes.size > codes }
    }

    @Test
    fun signalsUntilTheEnd() {
        val rtc = share()
        val pc = rtc.peerConnection!!
        sig("webrtc_answer", ",'sdp':'v=0 a'")
        sig("ice_candidate", ",'candidate':{'sdpMid':'0','candidate':'c2'}")
        // A candidate sent without sdpMLineIndex is applied with index 0.
        waitUntil { pc.candidates.size == 1 && pc.remoteDescription != null }
        val c = pc.candidates[0]
        assertEquals(listOf("v=0 a", "0", 0, "c2"), listOf(pc.remoteDescription.description, c.sdpMid, c.sdpMLineIndex, c.sdp))
        // session_ended must release EGL and dispose the capturer, source, surface helper, peer
        // connection and factory.
        sig("session_ended")
        waitUntil { rtc.eglBase.released }
        assertTrue(rtc.capturer!!.disposed && rtc.videoSource!!.disposed && rtc.surfaceHelper!!.disposed && pc.disposed && rtc.factory!!.disposed)
        val service = buildService(ScreenShareService::class.java, app.nextStartedService).create()
        // A later start of the service, with start id 2, stops itself because the share has ended.
        assertTrue(shadowOf(service.startCommand(0, 2).get()).isStoppedBySelf)
        // The late answer and candidate must not touch the disposed connection. Waiting for
        // session 5 and then running an empty block on sessionQueue comes before checking that it
        // still holds one description and one candidate.
        sig("webrtc_answer", ",'sdp':'late'")
        sig("ice_candidate", ",'candidate':{'candidate':'late'}")
        sig("session_request", ",'sessionId':5")
        waitUntil { M.sessionId == 5L }
        runBlocking(M.sessionQueue) {}
        assertEquals(listOf("v=0 a", 1), listOf(pc.remoteDescription.description, pc.candidates.size))
    }

    @Test
    fun resizeAndReconnect() {
        val rtc = share()
        val (cap, track) = rtc.capturer!! to rtc.videoTrack
        val main = buildActivity(MainActivity::class.java).setup()
        // Switching to landscape and applying the configuration change swaps the same capturer's
        // size to 470x320.
        setQualifiers("+land")
        main.configurationChange()
        waitUntil { cap.width == 470 && cap.height == 320 }
        // Round 2: the ICE fetch fails, and a second push while it runs does nothing.
        for (n in 1..2) {
            val old = rtc.peerConnection!!
            backend.down = n == 2
            // Round 1 sends one push, so the new connection has 1 ICE server and 1 toast has been
            // shown. Round 2 sends two pushes with the backend down, giving 0 servers and a
            // cumulative toast count of 2. The capturer and track survive both rounds.
            repeat(n) { sig("technician_reconnected") }
            // The pause gives the reconnect work time to start before the old connection is polled
            // for disposal.
            Thread.sleep(500)
            waitUntil { old.disposed && !M.consentPending }
            val now = listOf(rtc.peerConnection!!.configuration.iceServers.size, ShadowToast.shownToastCount(), rtc.capturer, rtc.videoTrack)
            assertEquals(listOf(2 - n, n, cap, track), now)
        }
    }

    @Test
    fun consentPromptRestartsOrPauses() {
        val track = share().videoTrack!!
        // The phone's network is lost and comes back, as Android reports it to the service.
        val net = ShadowNetwork.newInstance(1)
        // Each registered network callback gets onLost then onAvailable for the same network.
        val notice = { shadowOf(getApplication().getSystemService(ConnectivityManager::class.java)).networkCallbacks.forEach { it.onLost(net); it.onAvailable(net) } }
        notice()
        // Denying the network prompt keeps the track enabled.
        answer(R.id.deny_button)
        assertTrue(track.enabled)
        // Denying a prompt raised with this reason and flag disables the track.
        M.promptConsent("stream_resumed", true)
        answer(R.id.deny_button)
        assertFalse(track.enabled)
        notice()
        // Accepting the next network prompt re-enables the track, and its message starts with the
        // network-loss text.
        val shown = answer(R.id.accept_button).findViewById<TextView>(R.id.consent_message)!!.text
        assertTrue(shown.startsWith("Χάθηκε η σύνδεση"))
        assertTrue(track.enabled)
    }
}
