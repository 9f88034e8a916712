package callbacks

import app.json.EventPayload
import app.rtc.MessageSender
import app.ui.DispatchRunnable
import org.webrtc.DataChannel

/** The data channel's observer: text messages and file chunks are handled on the transport's executor. */
class SenderCallback(kind: Int, private val transport: MessageSender) : DataChannel.Observer {
    override fun onMessage(buffer: DataChannel.Buffer) {
        val bytes = ByteArray(buffer.data.remaining())
        buffer.data.get(bytes)
        transport.executor.execute(
            if (buffer.binary) DispatchRunnable(transport, 1, bytes)
            else DispatchRunnable(transport, 2, EventPayload(String(bytes)))
        )
    }
}
