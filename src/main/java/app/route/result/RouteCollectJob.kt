/*
 * Feeds filtered route data into the map's routes while collection lasts.
 */
package app.route.result

/** Route 구독, 종료 시 경로 초기화 */
internal class RouteCollectJob(
    private val owner: RouteResultSectionInfoViewController,
) {
    suspend fun collectRoutes() {
        try {
            owner.routeViewModel.routeData.run { RouteDataFlow(this) }.collect(RouteListCollector(owner))
        } finally {
            // Also runs on cancellation or an exception.
            owner.mapHelper.setRoutes(emptyList())
        }
    }
}
