/*
 * Keeps the road info window and total blocking marker in step with the view model's blocking-road
 * data while load() collects. Incomplete data (a null or empty list, or a null total) clears both;
 * complete data sets both. The finally block clears them when collection ends or is cancelled.
 */
package app.route.result

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.onEach

internal class RoadTrafficLoader(
    private val controller: RouteResultMapViewController,
    private val flow: Flow<Boolean>
) {
    suspend fun load() {
        try {
            // combine emits only once both sources have emitted. The Boolean is dropped, so a new
            // value from flow just delivers the latest road data again.
            controller.viewModel.roadAndTotalBlockingYugoData.combine(flow) { (blockingRoadYugoInfoList, totalBlockingYugo), isMapState ->
                blockingRoadYugoInfoList to totalBlockingYugo
            }.onEach { (blockingRoadYugoInfoList, totalBlockingYugo) ->
                if (blockingRoadYugoInfoList.isNullOrEmpty() || totalBlockingYugo == null) {
                    controller.getMapHelper().setRoadInfoWindow(emptyList(), false)
                    controller.getMapHelper().setTotalBlockingYugoMarker(null)
                }
            }.filter { (blockingRoadYugoInfoList, totalBlockingYugo) ->
                !blockingRoadYugoInfoList.isNullOrEmpty() && totalBlockingYugo != null
            }.collect { (blockingRoadYugoInfoList, totalBlockingYugo) ->
                if (!blockingRoadYugoInfoList.isNullOrEmpty() && totalBlockingYugo != null) {
                    controller.getMapHelper().setRoadInfoWindow(blockingRoadYugoInfoList, false)
                    controller.getMapHelper().setTotalBlockingYugoMarker(totalBlockingYugo)
                }
            }
        } finally {
            // This also runs on cancellation, so stopping the collecting coroutine removes
            // whatever collect drew.
            controller.getMapHelper().setRoadInfoWindow(emptyList(), false)
            controller.getMapHelper().setTotalBlockingYugoMarker(null)
        }
    }
}
