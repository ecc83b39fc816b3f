package app.route.result

/** 여행 마커 데이터 구독, 종료 시 기본 마커 초기화 */
internal class TripMarkerCollectJob(
    private val owner: RouteResultSectionInfoViewController,
) {
    suspend fun collectTripMarkers() {
        try {
            owner.routeViewModel.tripMarkerData
                .run { TripMarkerDataFlow(this) }
                .collect(MarkerDataCollector(owner))
        } finally {
            // Runs on cancellation or failure too, so markers never outlive the collection.
            owner.mapHelper.setDefaultMarker(null, null, null, null, null)
        }
    }
}
