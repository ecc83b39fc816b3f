/*
 * A mutable line segment between two integer points.
 */
package app.download2

import app.geom.IntPoint

data class IntLine(
    var start : IntPoint,
    var end: IntPoint
)
