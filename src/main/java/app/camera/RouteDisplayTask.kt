/*
 * Sends a batch of routes to the renderer's work channel from a coroutine and reports the outcome
 * through an optional callback. An empty route list reports a polyline failure at once. When
 * refreshing, indoor road ranges are built first, and an empty result returns without calling
 * back. Otherwise the animation destination becomes the first route's last polyline point, or the
 * camera position when there is none. After sending, execute waits for the renderer's reply unless
 * the controller is on its first frame, then resets the controller's draw indices and flags.
 */
package app.camera

import app.geom.FloatPoint
import app.log2.ChannelFactory
import app.log2.WorkPool
import app.map4.MapRepository
import app.route9.Route
import app.status2.RouteDisplayFailType
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope

/**
 * 백그라운드 경로 디스플레이 워커.
 */
class RouteDisplayTask(
    val routes: List<Route>,
    val callback: ((RouteDisplayFailType?, List<Route>, Boolean?) -> Unit)?,
    val refreshing: Boolean,
    val routeController: RouteArrowRenderer
) {
    suspend fun execute(scope: CoroutineScope) {
        if (routes.isEmpty()) {
            callback?.invoke(RouteDisplayFailType.KNRouteDisplayFailType_PolyLine, routes, null)
            return
        }
        var roadRanges = ConcurrentHashMap<String, LinkedHashMap<String, IntRange>>()
        if (refreshing) {
            roadRanges = RouteArrowRenderer.buildIndoorRoadRanges(routeController, routes)
            if (roadRanges.isEmpty()) return
            val sample = routeController.alterRouteList.firstOrNull() ?: routes.firstOrNull()
            if (sample != null) {
                // The key joins the sample's link count (the text "null" when links is null) with
                // its hash code. The sample is the controller's first alternative route, else the
                // first of routes.
                val key = "${sample.links?.size}_${sample.hashCode()}"
                MapRepository.instance.iconCache.put(key, sample)
            }
        }
        routeController.setIndoorRoadRanges(roadRanges)
        if (!refreshing) {
            val lastPt = routes.first().routePoly?.polyline?.points?.lastOrNull()
            val destPt = if (lastPt != null) FloatPoint(lastPt.x.toFloat(), lastPt.y.toFloat()) else {
                val cs = routeController.getAbsRenderer().cameraState
                FloatPoint(cs.position.x, cs.position.y)
            }
            routeController.getAbsRenderer().animationController?.destinationPoint = destPt
        }
        val channel = ChannelFactory.createChannel(scope, routeController.getAbsRenderer())
        val signal = CompletableDeferred<Any?>()
        if (callback == null) {
            // The work code depends on refreshing and on whether a callback exists. On the first
            // frame no signal is passed, so nothing is awaited.
            channel.send(WorkPool(if (refreshing) 257 else 1, routes, if (refreshing) routeController.getIndoorRoadRanges() else null, if (routeController.isFirstFrame()) null else signal))
        } else {
            channel.send(WorkPool(if (refreshing) 273 else 17, routes, if (refreshing) routeController.getIndoorRoadRanges() else null, if (routeController.isFirstFrame()) null else signal))
        }
        // The reply must be a Number. A negative reply, or -1 on the first frame, gives the
        // callback a null failure type. Zero or more reports a polyline failure.
        val result = if (!routeController.isFirstFrame()) (signal.await() as Number).toInt() else -1
        // True when both drkeys are equal, including when both are null.
        val isSameRoute = routes.firstOrNull()?.drkey == routeController.getCurrentRouteInfo()?.route?.drkey
        callback?.invoke(if (result < 0) null else RouteDisplayFailType.KNRouteDisplayFailType_PolyLine, routes, isSameRoute)
        channel.close()
        routeController.resetNormalIdx()
        routeController.getNormalDrawPending().set(true)
        if (refreshing) {
            routeController.resetAlterIdx()
            routeController.getNormalReadyFlag().set(true)
        } else {
            routeController.resetNormalIdx()
            routeController.getNormalDrawPending().set(true)
        }
    }
}
