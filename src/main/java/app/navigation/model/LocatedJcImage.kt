/*
 * Couples an optional bitmap with a required NPLocation; the image defaults to null, so a location
 * alone can build one.
 */
package app.navigation.model

import android.graphics.Bitmap
import app.navigation6.NPLocation

data class LocatedJcImage(val image: Bitmap? = null, val location: NPLocation) {
    override fun toString(): String {
        return "NPJCImage(image=$image, location=$location)"
    }
}
