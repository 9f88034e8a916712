package app.rtc

import java.io.OutputStream

/** A file being received; finalizer.finish() runs once the stream is closed. */
class IncomingFile(
    @JvmField val outputStream: OutputStream,
    @JvmField var receivedBytes: Long,
    @JvmField val finalizer: Finalizer,
    @JvmField val fileName: String,
    @JvmField val fileSize: Long,
) {
    fun interface Finalizer {
        fun finish()
    }
}
