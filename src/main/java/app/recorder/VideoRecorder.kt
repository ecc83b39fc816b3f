/*
 * Contract for video recorders that take an InputSource and Handler at initialization, are driven
 * with a RecorderOption, and report to a settable listener.
 */
package app.recorder

import android.os.Handler
import camera.input.InputSource
import recorder.option.RecorderOption

interface VideoRecorder {
    var recorderStateListener: RecorderListener?

    fun initialize(inputSource: InputSource, handler: Handler)
    fun start(option: RecorderOption)
    fun stop()
    fun release()
}
