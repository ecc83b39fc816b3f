/*
 * Maps an event ImageDirection to the model, passing the bitmap through and converting its
 * location.
 */
package app.guidance.model

import app.event.ImageDirection
import app.navigation6.toNPLocation

fun ImageDirection.toNPImageDirection(): NPImageDirection {
    return NPImageDirection(this.directionImg, this.location.toNPLocation())
}
