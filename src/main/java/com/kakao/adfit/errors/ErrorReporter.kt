/*
 * Plain stand-in for the ad SDK's error reporter, whose crash server cannot be had here; it is
 * not that library's reporter. Reports go to logcat instead of the server.
 */
package com.kakao.adfit.errors

import android.content.Context
import android.util.Log
import com.kakao.adfit.common.matrix.MatrixLevel
import com.kakao.adfit.i.LogEvent

object ErrorReporter {
    private const val TAG = "FenvoVoErrorReporter"

    private var initialized = false

    fun initialize(context: Context) {
        initialized = true
    }

    fun report(t: Throwable) {
        if (initialized) Log.w(TAG, "error reported", t)
    }

    fun reportException(e: Throwable) {
        report(e)
    }

    fun reportEvent(event: LogEvent) {
        if (initialized && (event.level == MatrixLevel.WARNING || event.level == MatrixLevel.ERROR)) {
            Log.w(TAG, event.message.orEmpty())
        }
    }
}
