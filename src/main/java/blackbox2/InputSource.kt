/*
 * Chooses recorder input: the default source, or pushed images with an orientation. Null images
 * are ignored, and so are images when no updater is set.
 */
package blackbox2

import android.media.Image

sealed class InputSource {
    object DefaultSource : InputSource()
    class ImageSource(val orientation: Int) : InputSource() {
        var imageUpdater: ((Image) -> Unit)? = null

        fun updateImage(image: Image?) {
            image ?: return
            imageUpdater?.invoke(image)
        }
    }
}
