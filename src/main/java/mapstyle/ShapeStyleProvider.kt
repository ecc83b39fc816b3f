/*
 * Picks a shape style for a set of route points, or returns null when none applies.
 */
package mapstyle

import route.RoutePoints

interface ShapeStyleProvider {
    fun getShapeStyleItems(item: RoutePoints): ShapeStyleItem?
}
