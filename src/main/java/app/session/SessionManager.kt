/*
 * Holds process-wide state for one remote support session: the push channel, the RTC session, the
 * file transport, the auth token and a state flow that the screens observe. startSession registers
 * the device or reuses a cached token, fetches a support code, moves the state to AWAITING_CODE
 * and opens the push channel once. endSession moves the state to ENDED, clears the shared
 * references, aborts any transfer, releases the RTC session on the "rtc" thread, notifies the
 * server and stops screen sharing. appContext and repo are lateinit and must be assigned before
 * any method here runs.
 */
package app.session

import android.content.Context
import android.content.Intent
import android.os.Build
import app.api.ApiClient
import app.device.PushClient
import app.repo.SessionRepository
import app.rtc.MessageSender
import app.rtc.RtcSession
import app.util.androidVersion
import app.util.deviceName
import app.util.networkType
import gr.rm.remoteassist.service.ScreenShareService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import org.json.JSONObject
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.Executors

internal object SessionManager {
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var appContext: Context
    lateinit var repo: SessionRepository
    @JvmField var controller: PushClient? = null
    /**
     * Volatile so that a write from one thread, such as endSession nulling it, is visible to code
     * running on the "rtc" thread or the main thread.
     */
    @Volatile @JvmField var viewer: RtcSession? = null
    @Volatile @JvmField var transport: MessageSender? = null
    @JvmField var authToken: String? = null
    // Whether remote control is armed (reset by endSession()), and whether a consent prompt is
    // already pending, so only one prompt runs at a time.
    @Volatile @JvmField var controlActive: Boolean = false
    @Volatile @JvmField var consentPending: Boolean = false
    @JvmField val client = ApiClient()
    /**
     * SupervisorJob keeps a failing child from cancelling the scope or its other children, and
     * every launch here starts on the main thread unless given another dispatcher.
     */
    @JvmField val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * One daemon thread, so it does not keep the process alive, and work sent to it runs strictly
     * in submission order.
     */
    private val rtcExecutor = Executors.newSingleThreadExecutor { Thread(it, "rtc").apply { isDaemon = true } }
    @JvmField val sessionQueue = rtcExecutor.asCoroutineDispatcher()
    /**
     * -1 means no session, and endSession notifies the server only when the id is above zero.
     */
    @JvmField var sessionId: Long = -1
    val state = MutableStateFlow(SessionState.IDLE)
    val statePublic = state
    private val codeFlow = MutableStateFlow<String?>(null)

    /**
     * Any exception from registration or code creation leaves the code as null instead of
     * propagating. registerDevice moves its network call to the IO dispatcher itself.
     */
    @JvmStatic fun prefetchCode() {
        scope.launch {
            codeFlow.value = try {
                repo.createSupportCode(registerDevice())
            } catch (e: Exception) {
                null
            }
        }
    }

    @JvmStatic fun onControlDenied() {
        controlActive = false
        // If no push client exists, the denial is not sent, but control is still disarmed.
        controller?.send(JSONObject().put("type", "control_denied").put("sessionId", sessionId))
    }

    // Asks the user for consent while a session is active; ignored if a prompt is already pending.
    @JvmStatic fun promptConsent(reason: String, resumeListeningOnDeny: Boolean) {
        // Without an RTC session there is nothing to pause or restart, so the call does nothing.
        val started = viewer ?: return
        if (state.value != SessionState.ACTIVE || consentPending) return
        // The flag is set on the calling thread before the launch, so a second call that arrives
        // before the coroutine runs is already rejected.
        consentPending = true
        scope.launch {
            // The message depends only on whether the reason is exactly "stream_resumed", and any
            // other reason gets the second text.
            val msg = if (reason == "stream_resumed")
                "Το audio συνεχίζει αλλά δεν μεταδίδεται στην εικόνα. Επιτρέπεις να ξαναξεκινήσει το screen share για συνέχεια;"
            else
                "Χάθηκε η σύνδεση και ξαναξεκινάει το screen share. Επιτρέπεις τη συνέχεια της υποστήριξης;"
            // The flag is cleared in both branches, so the next prompt can run after the user
            // answers. On approval the RTC session restarts, and on denial the picture is paused
            // only if the caller asked for that.
            if (ConsentPrompt.egress.invoke(msg)) {
                consentPending = false
                RtcSession.restart()
            } else {
                consentPending = false
                if (resumeListeningOnDeny) started.setPicturePaused(true)
            }
        }
    }

    /**
     * Running it a second time does nothing: once the state is ENDED, or still IDLE, the call
     * returns at once.
     */
    fun endSession(notifyServer: Boolean = true, stopScreenShare: Boolean = true) {
        val current = state.value
        if (current == SessionState.IDLE || current == SessionState.ENDED) return
        // The state becomes ENDED before any cleanup, so a call made during cleanup returns early.
        state.value = SessionState.ENDED
        // The id is saved before it is reset, so the server is notified about the session that is
        // ending.
        val sid = sessionId
        sessionId = -1L
        controlActive = false   // re-arm the consent gate for the next session
        codeFlow.value = null
        val released = viewer
        viewer = null
        // Abort any file transfer in progress and stop its executor.
        transport?.let { t ->
            if (t.active.compareAndSet(false, true)) {
                // Errors from closing the stream are swallowed so that the rest of the cleanup
                // still runs.
                runCatching { t.currentIncoming?.outputStream?.close() }
                t.currentIncoming = null
                t.currentPending = null
                t.pendingTransfer = null
                // shutdownNow also interrupts tasks that are already running, not just queued
                // ones.
                t.executor.shutdownNow()
            }
        }
        transport = null
        // Release the RTC session on the RTC thread.
        if (released != null) scope.launch(sessionQueue) { ReleaseSession(released, null).invoke(this, null) }
        // Example: if no session id was ever set, sid is -1 and the server is not called.
        if (notifyServer && sid > 0) scope.launch(Dispatchers.IO) { repo.endSession(sid) }
        if (stopScreenShare) appContext.startService(Intent(appContext, ScreenShareService::class.java).setAction("gr.rm.remoteassist.STOP"))
    }

    /**
     * Returns the cached token when one exists. Otherwise it builds a device description,
     * registers it off the main thread, saves the returned device id and token, and returns the
     * token. Null Build fields become "unknown".
     */
    suspend fun registerDevice(): String =
        repo.cachedAuthToken() ?: run {
            val body = JSONObject().apply {
                put("device_uuid", repo.newDeviceUuid())
                put("device_name", deviceName())
                put("manufacturer", Build.MANUFACTURER ?: "unknown")
                put("model", Build.MODEL ?: "unknown")
                put("android_version", androidVersion())
                put("app_version", "0.2.0")
                put("locale", Locale.getDefault().toLanguageTag())
                put("timezone", TimeZone.getDefault().id)
                put("network_type", networkType(appContext))
            }
            val reg = withContext(Dispatchers.IO) { client.registerDevice(body) }
            repo.saveCredentials(reg.deviceId, reg.authToken)
            reg.authToken
        }

    /**
     * Exceptions from registration or code creation reach the caller, and the state stays as it
     * was. A push client is created only if none exists yet.
     */
    suspend fun startSession(): String? {
        val token = registerDevice()
        authToken = token
        // The first element of the returned (code, ttl) pair is the code.
        val code = withContext(Dispatchers.IO) { client.createSupportCode(token) }.first
        codeFlow.value = code
        state.value = SessionState.AWAITING_CODE
        if (controller == null) {
            controller = PushClient(token).also { it.running = true; it.connect() }
        }
        return code
    }
}
