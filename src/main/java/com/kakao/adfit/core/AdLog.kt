/*
 * Routes every log call to two outputs. Each message becomes a LogEvent handed to ErrorReporter,
 * and it is also written to a local output that starts as logcat. The public level methods only
 * pick an Android log priority and call dispatch, which writes to both outputs under the same
 * fixed tag. initialize, run once, may swap the local output for one that also emits verbose and
 * debug, and prefixes each line with the caller's file and line.
 */
package com.kakao.adfit.core

import android.content.Context
import android.util.Log
import com.kakao.adfit.common.matrix.MatrixLevel
import com.kakao.adfit.f.ErrorReporter
import com.kakao.adfit.i.LogEvent

internal object AdLog {

    private var initialized = false
    private val matrixSink: LogSink = MatrixLogSink()
    private var logOutput: LogOutput = LogcatOutput()

    private val Context.isQaLibrary: Boolean
        get() = getPackageHash("com.kakao.adfit.libraryqa") == -325445849

    @JvmStatic
    fun debug(message: String) {
        dispatch(Log.DEBUG, message)
    }

    @JvmStatic
    fun verbose(message: String) {
        dispatch(Log.VERBOSE, message)
    }

    @JvmStatic
    fun info(message: String) {
        dispatch(Log.INFO, message)
    }

    @JvmStatic
    fun warning(message: String) {
        dispatch(Log.WARN, message)
    }

    @JvmStatic
    fun error(message: String) {
        dispatch(Log.ERROR, message)
    }

    @JvmStatic
    fun debug(message: String, t: Throwable?) {
        dispatch(Log.DEBUG, message, t)
    }

    @JvmStatic
    fun warning(message: String, t: Throwable?) {
        dispatch(Log.WARN, message, t)
    }

    @JvmStatic
    fun error(message: String, t: Throwable?) {
        dispatch(Log.ERROR, message, t)
    }

    /**
     * The body runs once; later calls do nothing, even with another context. The output is
     * replaced only when the QA check passes and the stack-trace output is not already in place.
     */
    fun initialize(context: Context) {
        if (!initialized) {
            if (context.isQaLibrary && logOutput !is StackTraceLogOutput) {
                logOutput = StackTraceLogOutput()
            }
            initialized = true
        }
    }

    private fun dispatch(level: Int, message: String) {
        // Both outputs receive every message; any filtering by level happens inside each output,
        // not here.
        matrixSink.write(level, "FenvoVo3.13.5", message)
        logOutput.write(level, "FenvoVo3.13.5", message)
    }

    private fun dispatch(level: Int, message: String, t: Throwable?) {
        matrixSink.write(level, "FenvoVo3.13.5", message, t)
        logOutput.write(level, "FenvoVo3.13.5", message, t)
    }

    private interface LogOutput {
        fun write(level: Int, tag: String, message: String)
        fun write(level: Int, tag: String, message: String, t: Throwable?)
    }

    private interface LogSink {
        fun write(level: Int, tag: String, message: String?)
        fun write(level: Int, tag: String, message: String?, t: Throwable?)
    }

    private class MatrixLogSink : LogSink {

        /**
         * The tag is not passed on; only the message and the mapped level go into the event.
         */
        override fun write(level: Int, tag: String, message: String?) {
            LogEvent.create(
                message = message,
                level = level.toMatrixLevel(),
            ).also(ErrorReporter::reportEvent)
        }

        override fun write(level: Int, tag: String, message: String?, t: Throwable?) {
            // The throwable is folded into the text by a string template, so a null message or a
            // null throwable shows up as the word null.
            LogEvent.create(
                message = "$message\n$t",
                level = level.toMatrixLevel()
            ).also(ErrorReporter::reportEvent)
        }

        /**
         * Priorities outside VERBOSE to ERROR, such as ASSERT, map to null, and null is passed as
         * the event level.
         */
        private fun Int.toMatrixLevel(): MatrixLevel? {
            return when (this) {
                Log.VERBOSE -> MatrixLevel.LOG // verbose는 log로 대체
                Log.DEBUG -> MatrixLevel.DEBUG
                Log.INFO -> MatrixLevel.INFO
                Log.WARN -> MatrixLevel.WARNING
                Log.ERROR -> MatrixLevel.ERROR
                else -> null
            }
        }
    }

    private class LogcatOutput : LogOutput {

        /**
         * Only INFO, WARN and ERROR reach logcat; this output drops VERBOSE and DEBUG messages.
         */
        override fun write(level: Int, tag: String, message: String) {
            when (level) {
                Log.INFO -> Log.i(tag, message)
                Log.WARN -> Log.w(tag, message)
                Log.ERROR -> Log.e(tag, message)
            }
        }

        override fun write(level: Int, tag: String, message: String, t: Throwable?) {
            when (level) {
                Log.INFO -> Log.i(tag, message, t)
                Log.WARN -> Log.w(tag, message, t)
                Log.ERROR -> Log.e(tag, message, t)
            }
        }
    }

    private class StackTraceLogOutput : LogOutput {

        override fun write(level: Int, tag: String, message: String) {
            // Index 3 skips the frames of this write, dispatch and the public level method, so the
            // prefix names the file and line of the code that called AdLog.
            val line = Throwable().stackTrace[3]
            val msg = "(" + line.fileName + ":" + line.lineNumber + ") " + message
            when (level) {
                Log.VERBOSE -> Log.v(tag, msg)
                Log.DEBUG -> Log.d(tag, msg)
                Log.INFO -> Log.i(tag, msg)
                Log.WARN -> Log.w(tag, msg)
                Log.ERROR -> Log.e(tag, msg)
            }
        }

        override fun write(level: Int, tag: String, message: String, t: Throwable?) {
            val line = Throwable().stackTrace[3]
            val msg = "(" + line.fileName + ":" + line.lineNumber + ") " + message
            when (level) {
                Log.VERBOSE -> Log.v(tag, msg, t)
                Log.DEBUG -> Log.d(tag, msg, t)
                Log.INFO -> Log.i(tag, msg, t)
                Log.WARN -> Log.w(tag, msg, t)
                Log.ERROR -> Log.e(tag, msg, t)
            }
        }
    }
}
