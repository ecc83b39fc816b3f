package app.map.render

import app.geom.FloatPoint
import app.route9.Route
import kotlin.jvm.internal.Ref

internal class ForwardProbeOne(
    private val mapRenderer: MapRenderer,
    private val base: Ref.IntRef,
    private val length: Int,
    private val route: Route,
    private val points: List<FloatPoint>
) {
    fun run(): Boolean {
        // Read the shared index once so both bounds use the same value
        val start = base.element
        // Upper bound is start plus a fifth of length: length 100, start 40 gives 40 to 60.
        return mapRenderer.isRouteOverlapping(
            start,
            (length / 5) + start,
            route,
            points
        )
    }
}
