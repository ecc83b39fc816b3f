/*
 * Static helpers that pass crash data to the Firebase Crashlytics singleton, with null strings
 * sent as the text "null". log(Throwable) renders the full stack trace to a string and sends it as
 * a log message.
 */
package app.util4

import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.PrintWriter
import java.io.StringWriter

class CrashLogger {
    companion object {
        @JvmStatic
        fun getStackTraceString(t: Throwable): String =
            StringWriter(256)
                .also { stringWriter ->
                    val writer = PrintWriter(stringWriter, false)
                    t.printStackTrace(writer)
                    writer.flush()
                }.toString()

        @JvmStatic
        fun recordException(e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        @JvmStatic
        fun setUserId(value: String) {
            FirebaseCrashlytics.getInstance().setUserId(value)
        }

        @JvmStatic
        fun log(t: Throwable) {
            try {
                // If building or sending the trace throws, the error goes only to standard error
                // and the caller never sees it.
                log(getStackTraceString(t))
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        @JvmStatic
        fun log(value: String?) {
            FirebaseCrashlytics.getInstance().log(value ?: "null")
        }

        @JvmStatic
        fun setCustomKey(key: String, value: String?) {
            FirebaseCrashlytics.getInstance().setCustomKey(key, value ?: "null")
        }
    }
}
