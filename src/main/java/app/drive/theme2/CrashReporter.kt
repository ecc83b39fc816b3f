/*
 * Forwards logs, exceptions, custom keys and the user id to the FirebaseCrashlytics singleton,
 * with @JvmStatic so Java can call them statically. Null log messages and null key values are sent
 * as the literal text "null".
 */
package app.drive.theme2

import com.google.firebase.crashlytics.FirebaseCrashlytics

class CrashReporter {
    companion object {
        @JvmStatic
        fun log(value: String?) {
            FirebaseCrashlytics.getInstance().log(value ?: "null")

        }

        @JvmStatic
        fun recordException(e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)

        }

        @JvmStatic
        fun setCustomKey(key: String, value: String?) {
            val crashlytics = FirebaseCrashlytics.getInstance()
            crashlytics.setCustomKey(key, value ?: "null")
        }

        @JvmStatic
        fun setUserId(value: String) {
            val crashlytics = FirebaseCrashlytics.getInstance()
            crashlytics.setUserId(value)
        }
    }
}
