/*
 * Checks SessionManager and ApiClient against the shared backend: one registration followed by a
 * cached token, device_id parsing, a session start that keeps one push controller, failed code
 * prefetch, an endSession that runs once and releases everything, health reachability, and
 * token-bearing uploads. apiAt swaps the rms.api.url property only while an ApiClient is
 * constructed, so a client can target another server without moving the rest of the app.
 */
package app.session

import app.api.ApiClient
import app.log.AppLogger
import app.rtc.*
import callbacks.SenderCallback
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.*
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.AppTest
import java.io.*
import java.net.ServerSocket

class SessionCoreTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()
    private val sm = SessionManager

    private fun apiAt(url: String): ApiClient {
        // The saved value is the backend URL set before any test, so it is non-null and can be
        // restored in finally.
        val saved = System.setProperty("rms.api.url", url)
        try { return ApiClient() } finally { System.setProperty("rms.api.url", saved) }
    }

    @Test
    fun registerPostsOnceThenUsesTheCachedToken() {
        val before = backend.count("/api/devices/register")
        // The first call posts a registration whose body carries the repo's device UUID and app
        // version 0.2.0 along with the device fields checked next.
        val token = runBlocking { sm.registerDevice() }
        val body = JSONObject(backend.lastRegisterBody)
        assertEquals(listOf(sm.repo.newDeviceUuid(), "0.2.0"), listOf(body["device_uuid"], body["app_version"]))
        for (key in "device_name model android_version locale timezone network_type".split(" ")) assertTrue(key, body.has(key))
        // The backend hands out device ids counting up from 101, so a stored id above 100 shows
        // the response was saved.
        assertTrue(app.getSharedPreferences("rms_session", 0).getLong("device_id", 0) > 100)
        // The second call must return the same token without another POST, so the register count
        // grows by exactly one.
        assertEquals(token, runBlocking { sm.registerDevice() })
        assertEquals(before + 1, backend.count("/api/devices/register"))
    }

    @Test
    fun deviceIdMayBeNumericText() = MockWebServer().use { server ->
        for (id in listOf("123", "x1")) server.enqueue(MockResponse().setBody("""{"device_id":"$id","auth_token":"t"}"""))
        // The trailing slash is trimmed so that API paths appended to the base URL do not double
        // it.
        val api = apiAt(server.url("").toString().trimEnd('/'))
        assertEquals(123L, runBlocking { api.registerDevice(JSONObject()) }.deviceId)
        val e = assertThrows(IllegalArgumentException::class.java) { runBlocking { api.registerDevice(JSONObject()) } }
        assertEquals("Value x1 at device_id is not of type long", e.message)
    }

    @Test
    fun startSessionGivesTheCodeAndOnePushClient() {
        val code = runBlocking { sm.startSession() }
        assertEquals(backend.codes.last(), code)
        assertEquals(SessionState.AWAITING_CODE, sm.state.value)
        val push = sm.controller
        // A second start reuses the same push controller instead of opening another.
        runBlocking { sm.startSession() }
        assertSame(push, sm.controller)
    }

    @Test
    fun prefetchedCodeIsNullWhenTheBackendFails() {
        // codeFlow is private and static, so it is read through reflection (get(null)).
        val code = sm.javaClass.getDeclaredField("codeFlow").apply { isAccessible = true }.get(null) as MutableStateFlow<*>
        sm.prefetchCode()
        waitUntil { code.value in backend.codes }
        // While the backend is down it answers 503, and the prefetched code must become null.
        backend.down = true
        sm.prefetchCode()
        waitUntil { code.value == null }
    }

    @Test
    fun endSessionRunsOnceAndReleasesAll() {
        runBlocking { sm.registerDevice() }
        // Right after the reset the session is IDLE, and ending it starts no service.
        sm.endSession()
        assertNull(shadowOf(app).nextStartedService)
        // An ACTIVE session with id 0 does start the stop service, yet no end request for session
        // 0 may be posted.
        sm.apply { state.value = SessionState.ACTIVE; sessionId = 0 }.endSession()
        assertNotNull(shadowOf(app).nextStartedService)
        val rtc = RtcSession(app, 42, SenderCallback(0, MessageSender(app)))
        val out = FileOutputStream(File(app.cacheDir, "part"))
        // An open incoming file lets the test prove that endSession closes its stream.
        val transfer = MessageSender(app).apply { currentIncoming = IncomingFile(out, 0, {}, "f", 9) }
        sm.apply { state.value = SessionState.ACTIVE; sessionId = 42; viewer = rtc; transport = transfer }
        // Two calls end the session once: a single STOP intent is queued, the stream is closed and
        // the sender's executor is shut down.
        repeat(2) { sm.endSession() }
        assertEquals(SessionState.ENDED, sm.state.value)
        assertFalse(out.channel.isOpen)
        assertTrue(transfer.executor.isShutdown)
        assertEquals("gr.rm.remoteassist.STOP", shadowOf(app).nextStartedService.action)
        assertNull(shadowOf(app).nextStartedService)
        waitUntil { rtc.eglBase.released && backend.ends.any { it.key == "42" } }
        assertFalse("/api/support/session/0/end" in backend.paths)
    }

    @Test
    fun healthIsReachableOnlyFor2xx() {
        // 204 counts as reachable, while 304 and 500 do not; the backend sends a JSON body only
        // for 200.
        for ((status, reachable) in listOf(204 to true, 304 to false, 500 to false)) {
            backend.healthStatus = status
            val health = runBlocking { sm.repo.getConnectivity() }
            assertEquals(reachable, health["backend_reachable"])
        }
        // The port of a just-closed ServerSocket has no listener, so the check reports unreachable
        // and includes backend_error.
        val down = runBlocking { apiAt("http://127.0.0.1:" + ServerSocket(0).use { it.localPort }).checkHealth() }
        assertEquals(false, down["backend_reachable"])
        assertTrue(down.has("backend_error"))
    }

    @Test
    fun uploadsCarryTheToken() {
        val token = runBlocking { sm.registerDevice() }
        AppLogger.info("Test", "upload me")
        runBlocking {
            sm.repo.uploadLogs(AppLogger.snapshot(), token)
            sm.repo.uploadDiagnostics(JSONObject().put("a", 1), token)
        }
        val logs = JSONObject(backend.logs.last().body).getJSONArray("logs")
        assertEquals("upload me", logs.getJSONObject(logs.length() - 1)["message"])
        // The backend keys logs and diagnostics by bearer token, so both keys must equal the
        // registered token.
        assertEquals(listOf(token, token), listOf(backend.logs.last().key, backend.diagnostics.last().key))
        assertEquals("""{"a":1}""", backend.diagnostics.last().body)
        // An unknown token gets 401, which the upload surfaces as IOException.
        assertThrows(IOException::class.java) { runBlocking { sm.repo.uploadLogs(JSONArray(), "nobody") } }
    }
}
