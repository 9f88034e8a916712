package app.session

import android.content.Intent
import android.os.Process
import app.device.PushClient
import app.json.EventPayload
import gr.rm.remoteassist.consent.*
import gr.rm.remoteassist.ui.MainActivity
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowProcess
import testing.AppTest
import java.io.File

class PushSignalsTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()
    private val sm = SessionManager

    private fun connect(): PushClient {
        val opens = backend.opens()
        runBlocking { sm.startSession() }
        assertTrue(backend.awaitOpens(opens + 1, 5000))
        return sm.controller!!
    }

    private fun sent(text: String): JSONObject {
        waitUntil { backend.received.any { text in it } }
        return JSONObject(backend.received.first { text in it })
    }

    private fun started(screen: Class<*>) = shadowOf(app).nextStartedActivity.also { assertEquals(screen.name, it.component!!.className) }

    @Test
    fun socketSendsAndReconnectsWithBackoff() {
        val push = connect()
        PushClient("none").send(EventPayload().put("dropped", "type"))
        push.send(EventPayload().put("payload", "type"))
        push.send(JSONObject().put("type", "org_json"))
        sent("org_json")
        assertEquals(listOf("""{"type":"payload"}""", """{"type":"org_json"}"""), backend.received)
        val opens = backend.opens()
        push.webSocket.cancel()
        assertTrue(backend.awaitOpens(opens + 1, 5000))
        waitUntil { push.backoffMillis == 1000L }
        val delays = PushClient("t").run {
            running = true
            List(6) { backoffMillis.also { PushClient.scheduleReconnect(this) } }.also { running = false }
        }
        assertEquals(listOf(1000L, 2000L, 4000L, 8000L, 15000L, 15000L), delays)
    }

    @Test
    fun backendCloseIsAnsweredAndTheAppReconnects() {
        connect()
        val opens = backend.opens()
        backend.socket.close(1000, "restart")
        assertTrue(backend.awaitOpens(opens + 1, 5000))
    }

    @Test
    fun signalsOpenConsentOrEndTheSession() {
        connect()
        backend.push("""{"type":"session_request","sessionId":42}""")
        waitUntil { sm.state.value == SessionState.AWAITING_APPROVAL }
        assertEquals(42L, started(ScreenShareConsentActivity::class.java).getLongExtra("session_id", 0))
        backend.push("""{"type":"no_such_signal"}""")
        backend.push("""{"type":"request_control"}""")
        waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(42L, started(ControlConsentActivity::class.java).getLongExtra("session_id", 0))
        assertEquals(SessionState.AWAITING_APPROVAL, sm.state.value)
        backend.push("""{"type":"session_request"}""")
        waitUntil { sm.sessionId == -1L }
        for (type in listOf("session_rejected", "session_ended")) {
            sm.apply { state.value = SessionState.AWAITING_APPROVAL; sessionId = 42 }
            backend.push("""{"type":"$type"}""")
            waitUntil { sm.state.value == SessionState.ENDED }
        }
        assertTrue(backend.ends.none { it.key == "42" })
    }

    @Test
    fun diagnosticsRequestUploadsAndAnswers() {
        val push = connect()
        val uploads = backend.logs.size + backend.diagnostics.size
        backend.push("""{"type":"diagnostics_request"}""")
        backend.push("""{"type":"diagnostics_request","requestId":"r1"}""")
        val data = sent("diagnostics_result").getJSONObject("data")
        for (key in "device_info battery_level battery_charging network_type connectivity log_count log_window_seconds".split(" "))
            assertTrue(key, data.has(key))
        assertEquals("0.2.0", data["app_version"])
        assertEquals(uploads + 2, backend.logs.size + backend.diagnostics.size)
        assertEquals(setOf(push.deviceToken), setOf(backend.logs.last().key, backend.diagnostics.last().key))
        assertEquals(1, backend.received.count { "diagnostics_result" in it })
    }

    private fun act(action: String, id: String = action): JSONObject {
        backend.push("""{"type":"diagnostics_action","requestId":"r-$id","action":"$action"}""")
        return sent("\"r-$id\"").also {
            assertEquals(listOf("diagnostics_action_result", action), listOf(it["type"], it["action"]))
        }
    }

    @Test
    fun diagnosticsActionsAnswerEachAction() {
        connect()
        assertEquals(true, act("test_connectivity")["ok"])
        backend.healthStatus = 500
        assertEquals(false, act("test_connectivity", "down")["ok"])
        File(app.cacheDir, "d/a").apply { parentFile!!.mkdir(); writeBytes(ByteArray(100)) }
        val bytes = app.cacheDir.walk().sumOf { if (it.isFile) it.length() else 0 }
        assertEquals("freed_bytes=$bytes", act("clear_cache")["detail"])
        assertEquals(0, app.cacheDir.list()!!.size)
        assertEquals("not_implemented_phase3_placeholder", act("test_print")["detail"])
        assertEquals("unknown_action", act("reformat")["detail"])
        assertEquals(true, act("restart")["ok"])
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, started(MainActivity::class.java).flags)
        waitUntil { ShadowProcess.wasKilled(Process.myPid()) }
    }
}
