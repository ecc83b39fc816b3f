package app.map.render

import app.geom.FloatPoint
import app.route9.Route
import kotlin.jvm.internal.Ref

internal class ForwardProbeTwo(
    private val mapRenderer: MapRenderer,
    private val base: Ref.IntRef,
    private val length: Int,
    private val route: Route,
    private val points: List<FloatPoint>
) {
    fun run(): Boolean {
        // Read the shared index once so both bounds use the same value
        val start = base.element
        // The window spans a fifth of length past start. Below length 5 the integer division
        // yields 0, so both bounds equal start.
        return mapRenderer.isRouteOverlapping(
            start,
            (length / 5) + start,
            route,
            points
        )
    }
}
