package app

import android.graphics.Typeface
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.profileinstaller.ProfileInstallerInitializer
import app.api.ApiClient
import app.device.HealthCheckContinuation
import app.device.NamedThreadFactory
import app.device.Registration
import app.session.RegisterDeviceContinuation
import app.session.SessionManager
import app.session.StartSessionContinuation
import app.tasks.ScopedRunnable
import app.ui.DispatchRunnable
import app.ui.FontResultCallback
import app.ui.SideSheetRunnable
import app.util.EnumOrdinalMap
import app.util.MapEntryFormatter
import app.util.NamedKey
import app.zip.ExtendedTimestampParser
import app.zip.Zip64ExtraParser
import com.google.android.material.sidesheet.SideSheetBehavior
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.ref.WeakReference
import java.time.Duration

class LibraryCallsTest : testing.AppTest() {
    private fun source(vararg bytes: Int) = Buffer().write(ByteArray(bytes.size) { bytes[it].toByte() })

    private fun time() = Ref.ObjectRef<Long>()

    private fun failure(block: () -> Unit) = runCatching(block).exceptionOrNull()?.message

    @Test
    fun extendedTimestampReadsOneTimePerFlagInOrder() {
        val (modified, access, create) = List(3) { time() }
        // flags 5: modified and create, each a little-endian time in seconds.
        ExtendedTimestampParser(source(5, 1, 0, 0, 0, 2, 0, 0, 0), modified, access, create).invoke(0x5455, 9)
        assertEquals(listOf(1000L, null, 2000L), listOf(modified.element, access.element, create.element))
        val untouched = time()
        ExtendedTimestampParser(source(), untouched, time(), time()).invoke(1, 0)
        assertEquals(null, untouched.element)
        val tooShort = "bad zip: extended timestamp extra too short"
        assertEquals(tooShort, failure { ExtendedTimestampParser(source(), time(), time(), time()).invoke(0x5455, 0) })
        assertEquals(tooShort, failure { ExtendedTimestampParser(source(5, 1, 0, 0, 0), time(), time(), time()).invoke(0x5455, 5) })
    }

    @Test
    fun zip64ReadsOnlyTheMarkedFieldsOnce() {
        val seen = Ref.BooleanRef()
        val original = Ref.LongRef().apply { element = 0xFFFFFFFFL }
        val size = Ref.LongRef().apply { element = 0xFFFFFFFFL }
        val offset = Ref.LongRef().apply { element = 0xFFFFFFFFL }
        val parser = Zip64ExtraParser(seen, 24, original, source(7, 0, 0, 0, 0, 0, 0, 0, 8, 0, 0, 0, 0, 0, 0, 0, 9, 0, 0, 0, 0, 0, 0, 0), size, offset)
        parser.invoke(1, 24)
        assertEquals(listOf(7L, 8L, 9L), listOf(original.element, size.element, offset.element))
        assertEquals("bad zip: zip64 extra repeated", failure { parser.invoke(1, 24) })
        assertEquals("bad zip: zip64 extra too short", failure { Zip64ExtraParser(Ref.BooleanRef(), 24, Ref.LongRef(), source(), Ref.LongRef(), Ref.LongRef()).invoke(1, 8) })
        val other = Ref.BooleanRef()
        Zip64ExtraParser(other, 24, Ref.LongRef(), source(), Ref.LongRef(), Ref.LongRef()).invoke(0x5455, 0)
        assertEquals(false, other.element)
    }

    @Test
    fun formattersMapsAndThreadsFollowTheirRules() {
        assertEquals("  name = [1, -1]", MapEntryFormatter.FORMATTER.invoke(mapOf(NamedKey("name") to byteArrayOf(1, -1)).entries.first()))
        assertEquals("  id = 7", MapEntryFormatter.FORMATTER.invoke(mapOf(NamedKey("id") to 7).entries.first()))
        assertEquals(NamedKey("a"), NamedKey("a"))
        assertEquals(listOf(1, 2, 4, 5, 6, 7, 3, 8, 9), EnumOrdinalMap.ordinalMap.toList())
        val names = (0..2).map { NamedThreadFactory(it).newThread {} }
        assertEquals(listOf("rms-signaling-reconnect", "rms-webrtc", "rms-filetx"), names.map { it.name })
        assertTrue(names.all { it.isDaemon })
        assertEquals(Registration(2, "a"), Registration(2, "a"))
        assertEquals(159, Registration(2, "a").hashCode())
        assertEquals("Registration(deviceId=2, authToken=a)", Registration(2, "a").toString())
    }

    @Test
    fun dispatchKindsHandOnAndKeepTheQueueGoing() {
        val got = mutableListOf<Any>()
        val fonts = object : FontResultCallback {
            override fun onTypefaceRetrieved(typeface: Typeface) { got.add(typeface) }
            override fun accept(reason: Int) { got.add(reason) }
        }
        DispatchRunnable(fonts, 0, Typeface.MONOSPACE).run()
        SideSheetRunnable(fonts, -3, 0).run()
        assertEquals(listOf(Typeface.MONOSPACE, -3), got)

        val queued = ArrayDeque<Runnable>()
        val serial = ScopedRunnable { queued.add(it) }
        serial.execute { got.add("first"); throw IllegalStateException() }
        serial.execute { got.add("second") }
        assertEquals(1, queued.size)
        runCatching { queued.removeFirst().run() }
        queued.removeFirst().run()
        assertEquals(listOf("first", "second"), got.drop(2))

        DispatchRunnable(ProfileInstallerInitializer(), 99, RuntimeEnvironment.getApplication()).run()
        val delay = shadowOf(Looper.getMainLooper()).nextScheduledTaskTime.toMillis() - android.os.SystemClock.uptimeMillis()
        assertTrue(delay in 5000..5999)
        // The install then runs on its own thread and must end without throwing.
        val thrown = mutableListOf<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> thrown.add(e) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        Thread.getAllStackTraces().keys.filter { it.name == "rms-profile" }.forEach { it.join(10000) }
        Thread.setDefaultUncaughtExceptionHandler(handler)
        assertEquals(listOf<Throwable>(), thrown)
    }

    @Test
    fun sideSheetSettlesOnlyWhileItsViewLives() {
        val parent = FrameLayout(RuntimeEnvironment.getApplication())
        val sheet = View(parent.context)
        parent.addView(sheet)
        parent.layout(0, 0, 500, 100)
        sheet.layout(0, 0, 200, 100)
        val behavior = SideSheetBehavior().apply { viewRef = WeakReference(sheet) }
        SideSheetRunnable(behavior, SideSheetBehavior.STATE_EXPANDED, 1).run()
        assertEquals(300, sheet.left)
        behavior.viewRef = WeakReference(null)
        SideSheetRunnable(behavior, SideSheetBehavior.STATE_HIDDEN, 1).run()
        assertEquals(SideSheetBehavior.STATE_EXPANDED, behavior.state)
    }

    @Test
    fun continuationsReenterTheirSuspendFunctions() {
        // On the IO dispatcher the calls complete without suspending, so each returns its value.
        val io = object : Continuation<Any?> {
            override val context = Dispatchers.IO
            override fun resumeWith(result: Result<Any?>) {}
        }
        SessionManager.repo.saveCredentials(5, "known")
        assertEquals("known", RegisterDeviceContinuation(SessionManager, io).invokeSuspend(Unit))
        backend.tokens.add("known")
        val code = StartSessionContinuation(SessionManager, io).invokeSuspend(Unit)
        assertEquals(backend.codes.last(), code)
        val health = HealthCheckContinuation(ApiClient(), io).invokeSuspend(Unit) as org.json.JSONObject
        assertEquals(true, health.get("backend_reachable"))
    }
}
