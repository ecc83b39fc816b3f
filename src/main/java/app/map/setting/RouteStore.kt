/*
 * Publishes the routes to draw as a read-only StateFlow that starts from MapRoute.empty().
 */
package app.map.setting

import app.map.MapRoute
import app.map.camera.CameraCommand
import app.route9.Route
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class RouteStore(
    private val scope: CoroutineScope
) {
    private val mutableState = MutableStateFlow(MapRoute.empty())
    val state: StateFlow<MapRoute> = mutableState.asStateFlow()
    val event = MutableSharedFlow<CameraCommand>()
    /**
     * Builds a new MapRoute rather than copying the current one, so each call replaces the whole
     * state and stamps it with System.currentTimeMillis at the time of the call.
     */
    fun setRoutes(routes: List<Route>) {
        mutableState.update {
            MapRoute(
                routes = routes,
                currentTime = System.currentTimeMillis()
            )
        }
    }

}
