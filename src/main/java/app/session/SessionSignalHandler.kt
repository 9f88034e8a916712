package app.session

import android.accessibilityservice.AccessibilityService
import android.content.Intent
import android.graphics.Path
import android.os.Bundle
import android.util.Log
import android.view.accessibility.AccessibilityNodeInfo
import gr.rm.remoteassist.consent.ControlConsentActivity
import gr.rm.remoteassist.consent.ScreenShareConsentActivity
import gr.rm.remoteassist.control.RemoteControlService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.json.EventPayload

internal suspend fun SessionManager.handleSignal(payload: EventPayload) {
    when (payload.optString("type")) {
        "session_request" -> {
            // A missing sessionId is stored as -1.
            val id = payload.number("sessionId")?.toLong() ?: -1L
            // Stored before the consent screen opens, so a later request_control carries this id.
            sessionId = id
            state.value = SessionState.AWAITING_APPROVAL
            val consent = Intent(appContext, ScreenShareConsentActivity::class.java).apply {
                // NEW_TASK is required because appContext is not an Activity.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                putExtra("session_id", id)
            }
            appContext.startActivity(consent)
        }
        "session_rejected", "session_ended" -> endSession(notifyServer = false)
        "ice_candidate" -> {
            // A candidate that is not an object is dropped.
            val candidate = payload.fields["candidate"] as? EventPayload ?: return
            // Runs on sessionQueue, the same context used for setRemoteAnswer and the peer
            // rebuild.
            scope.launch(sessionQueue) { AddIceCandidate(candidate, null).invoke(this, null) }
        }
        "webrtc_answer" -> {
            val sdp = payload.optString("sdp")
            scope.launch(sessionQueue) { SetRemoteAnswer(sdp, null).invoke(this, null) }
        }
        "request_control" -> {
            val consent = Intent(appContext, ControlConsentActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // Uses the id stored by the last session_request, or -1 if none arrived.
                putExtra("session_id", sessionId)
            }
            appContext.startActivity(consent)
        }
        "technician_reconnected" ->
            promptConsent("Ο τεχνικός επανασυνδέθηκε", showToast = true)
        "diagnostics_request" -> {
            val requestId = payload.optString("requestId")
            // A request without a requestId is dropped and nothing is collected.
            if (requestId.isNotEmpty()) {
                scope.launch(Dispatchers.IO) { DeviceInfoCollector(requestId).collect() }
            }
        }
        "diagnostics_action" -> {
            val requestId = payload.optString("requestId")
            val action = payload.optString("action")
            if (requestId.isNotEmpty()) {
                scope.launch(Dispatchers.IO) { DiagnosticsActionHandler(action, requestId).handle() }
            }
        }
        "remote_command" -> {
            val cmd = payload.fields["command"] as? EventPayload ?: return
            val service = RemoteControlService.instance
            // Commands run only while the session is ACTIVE, control is approved and the service
            // is connected.
            if (state.value != SessionState.ACTIVE || !controlActive || service == null) {
                android.util.Log.w("RmsSession", "remote_command ignored — control not allowed")
                return
            }
            if (!(state.value == SessionState.ACTIVE && controlActive && RemoteControlService.instance != null)) {
                Log.w("RmsControl", "command ignored — no active approved control session")
                return
            }
            when (cmd.optString("type")) {
                "system" -> when (cmd.optString("action")) {
                    "back" -> service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK)
                    "home" -> service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_HOME)
                    "recents" -> service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_RECENTS)
                }
                "long_press" -> {
                    // A null from toScreenX or toScreenY drops the whole command.
                    val x = service.toScreenX(cmd.opt("xRatio")) ?: return
                    val y = service.toScreenY(cmd.opt("yRatio")) ?: return
                    // Defaults to 800 ms when durationMs is missing, then passes through
                    // clampDuration.
                    val duration = RemoteControlService.clampDuration(
                        cmd.number("durationMs")?.toLong() ?: 800L
                    )
                    val path = Path()
                    path.moveTo(x, y)
                    service.performGesture(path, duration)
                }
                "tap" -> {
                    val x = service.toScreenX(cmd.opt("xRatio")) ?: return
                    val y = service.toScreenY(cmd.opt("yRatio")) ?: return
                    val path = Path()
                    path.moveTo(x, y)
                    // A tap is a single-point gesture held for a fixed 60 ms.
                    service.performGesture(path, 60L)
                }
                "text" -> {
                    val value = cmd.optString("value")
                    if (value.isEmpty()) return
                    // Only the focused input node is used, and only if it is editable.
                    val node = service.findFocus(AccessibilityNodeInfo.FOCUS_INPUT)
                        ?.takeIf { it.isEditable }
                    if (node == null) {
                        Log.w("RmsControl", "no focused editable field for text input")
                        return
                    }
                    // Appends to whatever the field already holds.
                    val current = node.text?.toString() ?: ""
                    // ACTION_SET_TEXT replaces the whole field, which is why current is put before
                    // value.
                    val args = Bundle()
                    args.putCharSequence(
                        AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE,
                        current + value
                    )
                    node.performAction(AccessibilityNodeInfo.ACTION_SET_TEXT, args)
                    node.recycle()
                }
                "swipe" -> {
                    val fromX = service.toScreenX(cmd.opt("fromXRatio")) ?: return
                    val fromY = service.toScreenY(cmd.opt("fromYRatio")) ?: return
                    val toX = service.toScreenX(cmd.opt("toXRatio")) ?: return
                    val toY = service.toScreenY(cmd.opt("toYRatio")) ?: return
                    // Defaults to 350 ms when durationMs is missing, then passes through
                    // clampDuration.
                    val duration = RemoteControlService.clampDuration(
                        cmd.number("durationMs")?.toLong() ?: 350L
                    )
                    val path = Path()
                    path.moveTo(fromX, fromY)
                    // A straight line from the start point to the end point.
                    path.lineTo(toX, toY)
                    service.performGesture(path, duration)
                }
                else -> Log.w("RmsControl", "unknown command type: ${cmd.optString("type")}")
            }
        }
        else -> android.util.Log.d("RmsSession", "ignored signal: ${payload.optString("type")}")
    }
}
