/*
 * Acts as an InputSource that takes frames pushed by the caller and forwards them through an
 * ImageWriter into outputSurface, with no camera behind it. prepare and start report their states
 * at once, and the writer exists only between start and stop.
 */
package camera.source

import android.annotation.TargetApi
import android.media.Image
import android.media.ImageWriter
import android.os.Build
import android.os.Handler
import android.view.Surface
import camera.input.InputSource
import camera.input.InputState
import camera.input.InputStateListener

@TargetApi(Build.VERSION_CODES.M)
class ImageWriterSource: InputSource {
    override var inputStateListener: InputStateListener? = null

    private lateinit var imageWriter: ImageWriter
    override lateinit var outputSurface: Surface
    override var sourceOrientation: Int = 0

    override fun initialize(sourceHandler: Handler) {

    }

    override fun prepare() {
        inputStateListener?.onState(InputState.PREPARED)
    }

    override fun release() {
    }

    override fun start() {
        // Allow up to 30 queued images
        imageWriter = ImageWriter.newInstance(outputSurface, 30)
        inputStateListener?.onState(InputState.STARTED)
    }

    override fun stop() {
        // A stop before start finds nothing to close and reports no event.
        if (this::imageWriter.isInitialized) {
            imageWriter.close()
            inputStateListener?.onState(InputState.STOPED)
        }
    }

    /**
     * Valid only after start, since it uses the writer created there.
     */
    val imageUpdateListener: (Image) -> Unit = {
        imageWriter.queueInputImage(it)
    }

    companion object
}
