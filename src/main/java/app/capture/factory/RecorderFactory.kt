/*
 * Single-method contract that turns a context and a RecorderType into a VideoRecorder.
 */
package app.capture.factory

import android.content.Context
import app.recorder.VideoRecorder
import blackbox2.RecorderType

fun interface RecorderFactory {
    fun create(context: Context, recorderType: RecorderType): VideoRecorder
}
