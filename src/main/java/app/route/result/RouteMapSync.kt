/*
 * Draws route lists from the view model's route data on the map while collecting. The finally
 * block clears them even on cancellation or error.
 */
package app.route.result

internal class RouteMapSync(
    private val controller: RouteResultMapViewController
) {

    suspend operator fun invoke() {
        try {
            val routeMapData = controller.viewModel.getRouteMapData()
            val collector = RoutesCollector(controller)

            RoutePairFlow(routeMapData).collect(collector)

        } finally {
            // Clear the routes once collection ends
            controller.getMapHelper().setRoutes(emptyList())
        }
    }
}
