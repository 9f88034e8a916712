package listener

import android.content.DialogInterface
import android.os.Environment
import app.json.EventPayload
import app.rtc.IncomingFile
import app.session.SessionManager
import app.ui.DispatchRunnable
import gr.rm.remoteassist.consent.FileTransferActivity
import java.io.File
import java.io.FileOutputStream

/** The incoming-file dialog's buttons: 0 accept, 1 reject. */
class FileTransferClickListener(
    private val id: String,
    private val activity: FileTransferActivity,
    private val kind: Int,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        SessionManager.transport?.let { transport ->
            if (kind == 0) {
                val offer = transport.pendingTransfer!!
                // Received into the app's own Downloads folder; only the offered name's last part is used.
                val name = File(offer.name!!).name
                val dir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                val part = File(dir, "$name.part")
                // The file gets its offered name once it is complete.
                transport.currentIncoming = IncomingFile(FileOutputStream(part), 0, { part.renameTo(File(dir, name)) }, name, offer.size)
                transport.sendMessage(EventPayload().put("accept", "t").put(id, "id"))
            } else {
                transport.executor.execute(DispatchRunnable(transport, 3, id))
            }
        }
        activity.finish()
    }
}
