/*
 * Maps a RecorderType to a VideoRecorder for the given context; every type, MEDIA_RECORDER and all
 * others through the else branch, yields a PlatformMediaRecorder.
 */
package app.capture.factory

import android.content.Context
import app.recorder.VideoRecorder
import blackbox2.RecorderType
import com.dortalor.blackbox.recorder.modules.recorders.PlatformMediaRecorder

object PlatformRecorderFactory : RecorderFactory {
    override fun create(context: Context, recorderType: RecorderType): VideoRecorder = when (recorderType) {
        RecorderType.MEDIA_RECORDER -> PlatformMediaRecorder(context)
        else -> PlatformMediaRecorder(context)
    }
}
