/*
 * Pairs a guidance index and location with an optional direction image.
 */
package app.event

import android.graphics.Bitmap
import app.location4.Location2

data class ImageDirection(

    internal val rgIdx: Int,
    val location: Location2,

    val directionImg: Bitmap?,
)
