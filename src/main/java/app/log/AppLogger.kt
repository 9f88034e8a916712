/*
 * Keeps the most recent 500 entries in memory, mirroring each one to logcat at info level.
 * snapshot turns them into a JSON array.
 */
package app.log

import android.util.Log
import org.json.JSONArray
import org.json.JSONObject
import java.util.ArrayDeque

/** The last log entries, kept for diagnostics uploads and also written to logcat. */
object AppLogger {
    class Entry(val time: Long, val tag: String, val message: String)

    private const val MAX_ENTRIES = 500
    val buffer = ArrayDeque<Entry>()

    fun info(tag: String, message: String) = append(tag, message)

    @Synchronized
    fun append(tag: String, message: String) {
        Log.i(tag, message)
        buffer.addLast(Entry(System.currentTimeMillis(), tag, message))
        // Evicts the oldest entry once the size passes 500, so the 501st append drops the first.
        if (buffer.size > MAX_ENTRIES) buffer.removeFirst()
    }

    @Synchronized
    fun snapshot() = JSONArray().apply {
        buffer.forEach { put(JSONObject().put("time", it.time).put("tag", it.tag).put("message", it.message)) }
    }
}
