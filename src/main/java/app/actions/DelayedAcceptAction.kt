package app.actions

import app.device.PushClient
import app.json.EventPayload
import app.log.AppLogger
import app.rtc.MessageSender
import app.session.FileTransferEvents
import app.session.SessionManager
import org.webrtc.DataChannel
import java.nio.ByteBuffer

/** 7: reconnects the push client; 14: sends the accepted pending file over the data channel. */
class DelayedAcceptAction(private val kind: Int, private val owner: Any) : Runnable {
    override fun run() {
        if (kind == 7) {
            (owner as PushClient).connect()
            return
        }
        val sender = owner as MessageSender
        val pending = sender.currentPending ?: return
        val channel = SessionManager.viewer?.dataChannel ?: return
        // Cleared first, so a repeated accept does not send the file twice.
        sender.currentPending = null
        var sent = 0L
        sender.context.contentResolver.openInputStream(pending.uri)!!.use { input ->
            val chunk = ByteArray(16 * 1024)
            var read = input.read(chunk)
            while (read >= 0) {
                // endSession sets active to abort the transfer.
                if (sender.active.get()) return
                channel.send(DataChannel.Buffer(ByteBuffer.wrap(chunk.copyOf(read)), true))
                sent += read
                read = input.read(chunk)
            }
        }
        sender.sendMessage(EventPayload().put("done", "t").put(pending.id, "id"))
        AppLogger.info("FileTx", "Ολοκληρώθηκε η αποστολή: ${pending.name} (${MessageSender.formatSize(sent)})")
        FileTransferEvents.logFileTransfer("to_technician", pending.name, pending.size, "completed")
    }
}
