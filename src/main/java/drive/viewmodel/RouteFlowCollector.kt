/*
 * Forwards the routes of each AppResult that carries a DidUpdateRoute, and skips values whose
 * result or routes are null.
 */
package drive.viewmodel

import app.navi.route.AppResult
import app.navi.route.getOrNull
import app.route2.DidUpdateRoute
import app.route2.NpRoute
import kotlinx.coroutines.flow.FlowCollector

class RouteFlowCollector(
    private val collector: FlowCollector<List<NpRoute>>
) : FlowCollector<Any?> {

    /**
     * These unchecked casts throw if a value is not an AppResult or its result is not a
     * DidUpdateRoute.
     */
    override suspend fun emit(value: Any?) {
        (value as AppResult<*>).getOrNull()?.let { didUpdateRoute ->
            didUpdateRoute as DidUpdateRoute
            didUpdateRoute.routes?.let {
                collector.emit(it)
            }
        }
    }
}
