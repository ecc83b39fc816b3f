package app.capture.factory

import android.content.Context
import camera.input.InputSource
import blackbox2.InputSource as InputSourceType
import camera.source.Camera2Source
import camera.source.ImageWriterSource

object DefaultInputSourceFactory : InputSourceFactory {
    /**
     * This when has no else branch, so every input source type must be handled here.
     */
    override fun create(context: Context, inputSourceType: InputSourceType): InputSource = when (inputSourceType) {
        is InputSourceType.DefaultSource -> Camera2Source(context = context)
        // The source type hands its images to the writer through the writer's update listener.
        is InputSourceType.ImageSource -> ImageWriterSource().apply {
            // The orientation is set before the writer is handed to the source.
            sourceOrientation = inputSourceType.orientation
            inputSourceType.imageUpdater = imageUpdateListener
        }
    }
}
