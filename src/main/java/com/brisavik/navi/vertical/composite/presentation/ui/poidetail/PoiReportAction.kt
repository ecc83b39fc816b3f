/*
 * Sends a report review for a POI, but only when the device is close to it. It measures the
 * distance from the current GPS fix to the POI and emits NotNearby when that distance is too
 * large. Otherwise it requests the review and hands the result to ApiHandler.
 */
package com.brisavik.navi.vertical.composite.presentation.ui.poidetail

import app.api3.ApiHandler
import app.bootstrap.AppHolder
import app.evbelio.ElectroReviewRequest
import app.tracking.screen.ScreenEventPresetEight
import app.tracking.screen.ScreenEventPresetSeven
import kotlinx.coroutines.CoroutineScope

class PoiReportAction(
    private val viewModel: PoiDetailViewModel,
    private val id: Int,
    private val name: String,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Returns with no event or analytics if content is not shown, the POI summary is null, or
        // there is no GPS fix.
        val state = viewModel.mainViewState.value as? PoiDetailState.ContentState ?: return
        val poi = state.poiSummary ?: return

        val gpsCoord = AppHolder.delegate.location.currentGpsPoint() ?: return
        val (lat, lng) = gpsCoord.latitude to gpsCoord.longitude
        // The fix is converted to KATEC so it can be compared with poi.x and poi.y, which toInt
        // truncates (123.9 becomes 123).
        val point = AppHolder.delegate.location.wgs84ToKatec(lat, lng)
        val distance = AppHolder.delegate.location.calcurateDistance(poi.x.toInt(), poi.y.toInt(), point.x, point.y)

        // A report is only sent when the current position is within 2000 of the POI.
        if (distance > 2000) {
            viewModel.events.emit(PoiDetailEvent.NotNearby)
            viewModel.analytics.sendEventMeta(ScreenEventPresetSeven, mapOf("id" to id, "name" to name))
            return
        }

        viewModel.analytics.sendEventMeta(ScreenEventPresetEight, mapOf("id" to id, "name" to name))

        val result = viewModel.electroReviewUseCase(
            ElectroReviewRequest(meta_station_id = id, review_type = "report")
        )

        ApiHandler.handleApi(
            result,
            onSuccess = UrlEventCollector(viewModel),
            onApiError = ApiErrorHandler(viewModel),
            onError = ApiErrorDialogHandler(viewModel),
        )
    }
}
