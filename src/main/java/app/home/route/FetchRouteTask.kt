/*
 * Asks the owner's routeCache to fetch the route between two points; nothing is returned here.
 */
package app.home.route

class FetchRouteTask(
    private val owner: DriveStartController,
    private val start: app.route2.NppPoi,
    private val end: app.route2.NppPoi,
) {
    suspend fun run() {
        owner.routeCache.fetch(start = start, goal = end)
    }
}
