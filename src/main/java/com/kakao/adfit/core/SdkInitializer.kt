/*
 * Performs SDK setup at most once per process: it throws SecurityException without the required
 * permissions, otherwise it initializes AdLog, ActivityTracker and ErrorReporter in that order.
 */
package com.kakao.adfit.core

import android.content.Context
import com.kakao.adfit.errors.ErrorReporter

internal object SdkInitializer {
    private var initialized = false

    fun initialize(context: Context) {
        if (!initialized) {
            // The flag is set before setUp runs, so a call after a first attempt that threw does
            // nothing.
            initialized = true
            setUp(context)
        }
    }

    private fun setUp(context: Context) {
        if (!PermissionChecker.hasRequiredPermissions(context)) {
            throw SecurityException(
                "Ensure that you add the INTERNET, ACCESS_NETWORK_STATE in your AndroidManifest.xml"
            )
        }
        AdLog.initialize(context)
        ActivityTracker.register(context)
        ErrorReporter.initialize(context)
    }
}
