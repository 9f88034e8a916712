package app.rtc

import android.content.Context
import app.device.NamedThreadFactory
import app.json.EventPayload
import app.model.OfferInfo
import app.session.SessionManager
import org.webrtc.DataChannel
import java.nio.ByteBuffer
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

/** The file-transfer side of a session: its messages go over the session's data channel. */
class MessageSender(@JvmField val context: Context) {
    // Set once by SessionManager.endSession to abort the transfer.
    @JvmField val active = AtomicBoolean(false)
    @JvmField @Volatile var currentIncoming: IncomingFile? = null
    @JvmField @Volatile var currentPending: PendingOutput? = null
    @JvmField @Volatile var pendingTransfer: OfferInfo? = null
    @JvmField val executor: ExecutorService = Executors.newSingleThreadExecutor(NamedThreadFactory(2))

    fun sendMessage(message: EventPayload) {
        SessionManager.viewer?.dataChannel?.send(DataChannel.Buffer(ByteBuffer.wrap(message.toString().toByteArray()), false))
    }

    companion object {
        /** Whole bytes and kilobytes, megabytes with one decimal: "512 B", "4 KB", "1.5 MB". */
        @JvmStatic
        fun formatSize(bytes: Long): String = when {
            bytes < 1024 -> "$bytes B"
            bytes < 1024 * 1024 -> "${bytes / 1024} KB"
            else -> String.format(Locale.US, "%.1f MB", bytes / (1024.0 * 1024))
        }
    }
}
