/*
 * An accessibility service that exposes its running instance through a static field, set when it
 * connects and cleared when it is destroyed. Callers check that field for null before sending
 * input. Ratios from 0 to 1 are scaled by the screen's pixel size, and performGesture dispatches a
 * single stroke along the given path.
 */
package gr.rm.remoteassist.control

import android.accessibilityservice.AccessibilityService
import android.accessibilityservice.GestureDescription
import android.graphics.Path
import android.view.accessibility.AccessibilityEvent

/** Carries out the technician's remote commands as gestures and global actions. */
class RemoteControlService : AccessibilityService() {
    override fun onServiceConnected() {
        instance = this
    }

    override fun onDestroy() {
        instance = null
        super.onDestroy()
    }

    override fun onAccessibilityEvent(event: AccessibilityEvent?) {}

    override fun onInterrupt() {}

    fun toScreenX(ratio: Any?) = toScreen(ratio, resources.displayMetrics.widthPixels)

    fun toScreenY(ratio: Any?) = toScreen(ratio, resources.displayMetrics.heightPixels)

    // A ratio that is not a number or lies outside 0..1 gives null.
    private fun toScreen(ratio: Any?, size: Int): Float? {
        val r = (ratio as? Number)?.toFloat() ?: return null
        // Example: 0.5 on a 1080-pixel-wide screen gives 540, while 1.2 gives null.
        return if (r in 0f..1f) r * size else null
    }

    fun performGesture(path: Path, durationMs: Long) = dispatchGesture(
        GestureDescription.Builder().addStroke(GestureDescription.StrokeDescription(path, 0, durationMs)).build(), null, null
    )

    companion object {
        @Volatile
        @JvmStatic
        var instance: RemoteControlService? = null

        @JvmStatic
        fun clampDuration(ms: Long) = ms.coerceIn(1L, GestureDescription.getMaxGestureDuration())
    }
}
