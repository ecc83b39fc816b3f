package app.navigation5

import app.guidance.image.RgImage

/**
 * Empty is a singleton object, so every Empty compares equal.
 */
sealed class Guidance {
    data object Empty : Guidance()
    data class Data(val res: RgImage, val remainDistance: Int, val isHighway: Boolean) : Guidance()
}
