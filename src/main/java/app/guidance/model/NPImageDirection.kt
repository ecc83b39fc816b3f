/*
 * Pairs an optional direction bitmap with the location it applies to.
 */
package app.guidance.model

import android.graphics.Bitmap
import app.navigation6.NPLocation

data class NPImageDirection(
    val directionImg: Bitmap? = null,
    val location: NPLocation
)
