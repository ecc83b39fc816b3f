/*
 * Either no guidance, or an image with remaining distance and a highway flag.
 */
package app.navigation5

import app.guidance.image.RgImage

sealed class Guidance {
    data object Empty : Guidance()
    data class Distance2(val res: RgImage, val remainDistance: Int, val isHighway: Boolean) : Guidance()
}
