/*
 * Builds a Direction from a RouteGuidance, replacing null names with empty values and converting
 * turn and direction-name codes through their from lookups.
 */
package app.guidance.model

import app.guide.model.TurnType
import app.guide.model.DirNameType
import app.navigation6.toNPLocation
import app.event.RouteGuidance

/**
 * The source RouteGuidance is kept as knDirection beside the mapped fields.
 */
fun RouteGuidance.toNPDirection(): Direction {
    return Direction(
        directionNames = this.directionNames ?: emptyList(),
        nodeName = this.nodeName ?: "",
        location = this.location.toNPLocation(),
        rgCode = TurnType.from(this.rgCode.value),
        dirType = DirNameType.from(this.dirNameType.value),
        knDirection = this
    )
}
