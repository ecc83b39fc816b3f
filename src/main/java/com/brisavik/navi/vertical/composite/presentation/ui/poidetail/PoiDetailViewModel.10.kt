package com.brisavik.navi.vertical.composite.presentation.ui.poidetail

import androidx.lifecycle.viewModelScope
import app.navigation2.NaviVerticalStringIds
import app.tracking.screen.AnalyticsTracker
import app.domain.CompositePoiBrataVio
import ts0.BookmarkCategory
import ts0.BookmarkStation
import agreement3.ParkingLotOccupancyPredictUseCase
import composite.CompositeFacade
import com.brisavik.navi.vertical.common.exception.getErrorBody
import com.brisavik.navi.vertical.composite.presentation.base.CompositeBaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import retrofit2.HttpException

class PoiDetailViewModel(
    private val analytics: AnalyticsTracker,
    private val parkingLotOccupancyPredictUseCase: ParkingLotOccupancyPredictUseCase,
) : CompositeBaseViewModel() {
    val uiState = MutableStateFlow<PoiDetailState>(PoiDetailState.Entry)

    fun registerElectroBookmark(id: Int) {
        viewModelScope.launch {
            // The event is sent before the save starts, so it is logged even if the save fails. Id
            // and name fall back to empty text when no content is loaded.
            analytics.sendEventMeta(
                AnalyticsTracker.ScreenEvent.PoiDetail.ElectroBookmarkSave,
                mapOf(
                    "id" to (currentContent()?.poiSummary?.cid.orEmpty()),
                    "name" to (currentContent()?.poiSummary?.name.orEmpty())
                )
            )

            // Mark the station as pending while the save request runs.
            uiState.updateContentIfPresent<CompositePoiBrataVio> {
                copy(bookmarkState = CompositePoiBrataVio.BookmarkState.Pending)
            }
            CompositeFacade.delegate.saveBookmarkStation(id)
                .onSuccess {
                    uiState.updateContentIfPresent<CompositePoiBrataVio> {
                        // The bookmark is built locally from the requested id with the DEFAULT
                        // category. The success value is not read.
                        copy(
                            bookmarkState = CompositePoiBrataVio.BookmarkState.Bookmarked(
                                bookmarkStation = BookmarkStation(stationId = id, category = BookmarkCategory.DEFAULT)
                            )
                        )
                    }
                    showToast(NaviVerticalStringIds.navi_vertical_composite_poi_electro_bookmark_save_toast)
                }
                .onFailure { failure ->
                    uiState.updateContentIfPresent<CompositePoiBrataVio> {
                        // A failed save always leaves the station Unbookmarked, whatever state it
                        // had before Pending.
                        copy(
                            bookmarkState = CompositePoiBrataVio.BookmarkState.Unbookmarked
                        )
                    }

                    // A null body means the failure carried no error payload that could be read.
                    // That case falls back to the generic toast.
                    val errorBody = getErrorBody(failure, CompositeFacade.delegate.retrofit)
                    when {
                        errorBody == null ->
                            showToast(NaviVerticalStringIds.navi_vertical_composite_poi_electro_bookmark_save_fail_toast)
                        // Only an HTTP 500 whose error body could be parsed shows the server's own
                        // message. Every other failure shows the generic failure toast.
                        failure is HttpException && failure.code() == 500 ->
                            showToast(errorBody.message)
                        else ->
                            showToast(NaviVerticalStringIds.navi_vertical_composite_poi_electro_bookmark_save_fail_toast)
                    }
                }
        }
    }
}
