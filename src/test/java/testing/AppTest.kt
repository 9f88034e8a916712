package testing

import android.os.Looper
import app.session.SessionManager
import app.session.SessionState
import backend.SupportBackend
import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Runs the app from RmsApp against the one backend stand-in, with SessionManager reset per test. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val backend: SupportBackend get() = SupportBackend.shared()

    @Before
    fun resetSession() {
        SessionManager.controller?.let { it.running = false; it.webSocket?.cancel() }
        SessionManager.controller = null
        SessionManager.endSession(notifyServer = false, stopScreenShare = false)
        SessionManager.state.value = SessionState.IDLE
        SessionManager.authToken = null
        backend.down = false
        backend.healthStatus = 200
        backend.received.clear()
        idle()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until the condition holds (work on other threads included). */
    fun waitUntil(timeoutMs: Long = 5000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            idle()
            Thread.sleep(10)
        }
        idle()
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun startBackend() {
            // Before RmsApp starts, so the app's server settings point at the stand-in.
            SupportBackend.shared()
        }
    }
}
