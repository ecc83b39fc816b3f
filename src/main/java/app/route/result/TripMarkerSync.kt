package app.route.result

internal class TripMarkerSync(
    private val controller: RouteResultMapViewController
) {

    /**
     * Suspends while the marker flow is collected. The finally block clears the marker on
     * completion, cancellation or error.
     */
    suspend operator fun invoke() {
        try {
            val tripMarkerFlow = controller.viewModel.getTripMarkerData()
            val collector = DefaultMarkerCollector(controller)
            // Custom flow chain: each step is a Flow wrapping the previous

            MarkerDataFlow(tripMarkerFlow).collect(collector)
        } finally {
            // Clear the default marker once collection ends
            controller.getMapHelper().setDefaultMarker(null, null, null, null, null)
        }
    }
}
