/*
 * Asks the renderer whether the route overlaps the points between the shared base index and length
 * - 1.
 */
package app.map.render

import app.geom.FloatPoint
import app.route9.Route
import kotlin.jvm.internal.Ref

internal class BackwardProbe(
    private val mapRenderer: MapRenderer,
    private val base: Ref.IntRef,
    private val length: Int,
    private val route: Route,
    private val points: List<FloatPoint>
) {
    /**
     * Reads base.element on each call, not at construction.
     */
    fun run(): Boolean = mapRenderer.isRouteOverlapping(
        base.element,
        length - 1,
        route,
        points
    )
}
