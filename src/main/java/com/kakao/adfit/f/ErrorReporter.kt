package com.kakao.adfit.f

import com.kakao.adfit.i.LogEvent

/** The ad SDK's log and cookie code reach its error reporter under this name; it hands on to it. */
object ErrorReporter {
    fun reportException(e: Throwable) = com.kakao.adfit.errors.ErrorReporter.reportException(e)

    fun reportEvent(event: LogEvent) = com.kakao.adfit.errors.ErrorReporter.reportEvent(event)
}
