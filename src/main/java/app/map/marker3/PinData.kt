/*
 * Holds an integer point and the image name for one pin.
 */
package app.map.marker3

import android.graphics.Point

data class PinData(
    val point: Point,
    val imageName: String,
)
