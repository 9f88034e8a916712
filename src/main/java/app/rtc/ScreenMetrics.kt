package app.rtc

/** The screen size in pixels that capture runs at. */
class ScreenMetrics(@JvmField val width: Int, @JvmField val height: Int)
