/*
 * Sends Koin's log messages to Android logcat under the tag "[Koin]", choosing the logcat priority
 * from the Koin level, with INFO as the default threshold; any other level is logged as an error.
 */
package app.logging3

import android.util.Log
import org.koin.core.logger.Level
import org.koin.core.logger.Logger

class AndroidLogger(level: Level = Level.INFO) : Logger(level) {
    override fun display(level: Level, msg: String) {
        when(level) {
            Level.DEBUG -> Log.d("[Koin]", msg)
            Level.INFO -> Log.i("[Koin]", msg)
            Level.ERROR -> Log.e("[Koin]", msg)
            Level.WARNING -> Log.w("[Koin]", msg)
            else -> Log.e("[Koin]", msg)
        }
    }
}
