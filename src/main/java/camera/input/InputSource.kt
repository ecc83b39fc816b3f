package camera.input

import android.os.Handler
import android.view.Surface

/**
 * A video input that streams frames into outputSurface and reports progress through
 * inputStateListener.
 */
interface InputSource {
    var outputSurface: Surface
    var inputStateListener: InputStateListener?
    val sourceOrientation: Int

    fun initialize(sourceHandler: Handler)
    fun prepare()
    fun start()
    fun stop()
    fun release()
}
