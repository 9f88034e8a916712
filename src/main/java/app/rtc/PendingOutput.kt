package app.rtc

import android.net.Uri

/** A file offered to the technician, waiting for the answer. */
class PendingOutput(@JvmField val id: String, @JvmField val uri: Uri, @JvmField val name: String, @JvmField val size: Long)
