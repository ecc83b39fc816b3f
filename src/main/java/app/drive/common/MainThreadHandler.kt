/*
 * Shares one main-looper Handler, reachable as a top-level value or through this object.
 */
package app.drive.common

import android.os.Handler
import android.os.Looper

val mainHandler = Handler(Looper.getMainLooper())

object MainThreadHandler {
    fun getMainHandler(): Handler = app.drive.common.mainHandler

    val mainHandler: Handler
        // Renamed for the JVM because the default getter name would clash with getMainHandler().
        @JvmName("mainHandlerValue") get() = app.drive.common.mainHandler
}
