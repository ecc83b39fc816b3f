package app.map.render

import app.geom.FloatPoint
import app.route9.Route
import kotlin.jvm.internal.Ref

internal class ForwardProbeFour(
    private val mapRenderer: MapRenderer,
    private val base: Ref.IntRef,
    private val length: Int,
    private val route: Route,
    private val points: List<FloatPoint>
) {
    fun run(): Boolean {
        // Read the shared index once so both bounds use the same value
        val start = base.element
        // End bound is start + length / 5: length 50, start 10 gives 10 to 20.
        return mapRenderer.isRouteOverlapping(
            start,
            (length / 5) + start,
            route,
            points
        )
    }
}
