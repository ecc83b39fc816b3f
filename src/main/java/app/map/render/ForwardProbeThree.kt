package app.map.render

import app.geom.FloatPoint
import app.route9.Route
import kotlin.jvm.internal.Ref

internal class ForwardProbeThree(
    private val mapRenderer: MapRenderer,
    private val base: Ref.IntRef,
    private val length: Int,
    private val route: Route,
    private val points: List<FloatPoint>
) {
    fun run(): Boolean {
        // Read the shared index once so both bounds use the same value
        val start = base.element
        // Integer division truncates: length 12, start 3 gives bounds 3 and 5, since 12 / 5 is 2.
        return mapRenderer.isRouteOverlapping(
            start,
            (length / 5) + start,
            route,
            points
        )
    }
}
