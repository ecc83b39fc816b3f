/*
 * Holds an image URL and an optional ImageSize that is null by default, and toString prints it as
 * Image(...).
 */
package app.ui.common

import app.widget.ImageSize

data class ImageModel(val url: String, val size: ImageSize? = null) {

    override fun toString(): String {
        return "Image(url=$url, size=$size)"
    }
}
