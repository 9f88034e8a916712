package app.rtc

import android.app.*
import android.app.AlertDialog.*
import android.content.*
import android.database.MatrixCursor
import android.net.Uri
import android.os.Environment.DIRECTORY_DOWNLOADS
import app.log.AppLogger
import app.session.SessionManager as M
import gr.rm.remoteassist.consent.FileTransferActivity
import gr.rm.remoteassist.service.ScreenShareService
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric.*
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog
import org.webrtc.DataChannel
import java.io.File
import java.nio.ByteBuffer
import testing.AppTest

class FileTransferTest : AppTest() {
    class Docs : ContentProvider() {
        override fun onCreate() = true
        override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf("_display_name", "_size")).apply { if (u.path == "/n") addRow(arrayOf("a.bin", 20000)) }
        override fun getType(u: Uri) = null
        override fun insert(u: Uri, v: ContentValues?) = null
        override fun delete(u: Uri, s: String?, a: Array<String>?) = 0
        override fun update(u: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    private val app get() = shadowOf(getApplication())
    private val dir get() = getApplication().getExternalFilesDir(DIRECTORY_DOWNLOADS)
    private lateinit var dc: DataChannel

    private fun start() {
        val n = backend.opens()
        runBlocking { M.startSession() }
        backend.awaitOpens(n + 1, 5000)
        M.sessionId = 90
        buildService(ScreenShareService::class.java, Intent().putExtra("data", Intent())).create().startCommand(0, 1)
        waitUntil { M.viewer?.dataChannel != null }
        dc = M.viewer!!.dataChannel!!
    }

    private fun send(text: String, binary: Boolean = false) =
        dc.deliver(DataChannel.Buffer(ByteBuffer.wrap(text.replace('\'', '"').toByteArray()), binary))

    private fun last(vararg keys: String) = JSONObject(String(dc.sent.last { !it.binary }.data.array())).let { o -> keys.map { o[it] } }

    // Twice: a job may queue another.
    private fun flush() = repeat(2) { M.transport!!.executor.submit {}.get() }

    private fun screen(intent: Intent) = buildActivity(FileTransferActivity::class.java, intent).setup().get()

    private fun open(message: String): FileTransferActivity {
        send(message)
        waitUntil { app.peekNextStartedActivity() != null }
        return screen(app.nextStartedActivity)
    }

    private fun offer(id: String, button: Int): String {
        open("{'t':'offer','id':'$id','name':'$id.txt','size':5000}")
        val d = getLatestAlertDialog()
        d.getButton(button).performClick()
        idle()
        flush()
        return shadowOf(d).message.toString()
    }

    private fun pick(uri: String): List<Any> {
        val n = dc.sent.size
        shadowOf(open("{'t':'req'}")).receiveResult(app.nextStartedActivity, Activity.RESULT_OK, Intent().setData(Uri.parse(uri)))
        waitUntil { dc.sent.size > n }
        return last("name", "size", "id")
    }

    @Test
    fun incomingFileIsWrittenAndReported() {
        start()
        assertTrue(offer("a", BUTTON_POSITIVE).contains("a.txt (4 KB)"))
        assertTrue(AppLogger.buffer.any { it.message.contains("a.txt (4 KB)") })
        assertEquals(listOf("accept", "a"), last("t", "id"))
        send("hel", true)
        send("lo", true)
        send("{'t':'done','id':'a'}")
        val event = """{"type":"file_transfer","sessionId":90,"direction":"to_customer","name":"a.txt","size":5000,"phase":"completed"}"""
        assertEquals(event, backend.awaitSent("completed", 5000))
        assertEquals("hello", File(dir, "a.txt").readText())
        assertEquals(listOf("512 B", "1 KB", "1.5 MB"), listOf(512L, 1536, 1572864).map { MessageSender.formatSize(it) })
    }

    @Test
    fun rejectCancelAndEndDropTheFile() {
        start()
        offer("b", BUTTON_NEGATIVE)
        assertEquals(listOf("reject", "b"), last("t", "id"))
        offer("c", BUTTON_POSITIVE)
        send("ab", true)
        send("{'t':'cancel'}")
        send("cd", true)
        flush()
        assertNull(M.transport!!.currentIncoming)
        assertEquals("ab", File(dir, "c.txt.part").readText())
        offer("f", BUTTON_POSITIVE)
        M.transport!!.currentIncoming!!.outputStream.close()  // the stream fails: no chunk is written
        send("xy", true)
        send("{'t':'done','id':'f'}")
        flush()
        assertFalse(File(dir, "f.txt").exists())
        offer("d", BUTTON_POSITIVE)
        val t = M.transport!!
        val file = t.currentIncoming!!.outputStream
        backend.push("{\"type\":\"session_ended\"}")
        waitUntil { t.executor.isShutdown }
        assertTrue(runCatching { file.write(1) }.isFailure)
        val incoming = Intent().putExtra("mode", "incoming")
        assertTrue(screen(incoming).isFinishing)
        screen(incoming.putExtra("id", "e"))
        assertFalse(shadowOf(getLatestAlertDialog()).message.contains("KB"))
    }

    @Test
    fun pickedFileIsOfferedAndStreamed() {
        start()
        setupContentProvider(Docs::class.java, "docs")
        val data = ByteArray(20000) { it.toByte() }
        shadowOf(getApplication().contentResolver).registerInputStream(Uri.parse("content://docs/n"), data.inputStream())
        assertEquals(listOf("photo.jpg", -1), pick("content://docs/photo.jpg").take(2))
        send("{'t':'reject'}")
        assertTrue(backend.awaitSent("rejected", 5000).contains("photo.jpg"))
        assertTrue(AppLogger.buffer.any { it.message.endsWith("photo.jpg") })
        assertEquals("file", pick("content://docs")[0])
        val (name, size, id) = pick("content://docs/n")
        assertEquals(listOf("a.bin", 20000), listOf(name, size))
        send("{'t':'accept','id':'other'}")
        flush()
        assertTrue(dc.sent.none { it.binary })
        send("{'t':'accept','id':'$id'}")
        backend.awaitSent("completed", 5000)
        assertEquals(data.toList(), dc.sent.filter { it.binary }.flatMap { it.data.array().toList() })
        assertEquals(listOf("done", id), last("t", "id"))
    }
}
