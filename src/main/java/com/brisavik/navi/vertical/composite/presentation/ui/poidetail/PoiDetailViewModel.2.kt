package com.brisavik.navi.vertical.composite.presentation.ui.poidetail

import android.content.Context
import agreement3.ParkingLotOccupancyPredictUseCase
import agreement3.ParkingLotOccupancyUseCase
import agreement3.CompositeProductDetailUseCase
import agreement3.PoiDetailLoader
import agreement3.PostCompositeElectroReviewUseCase
import app.api3.ApiHandler
import app.bootstrap.AppHolder
import app.date.DateFormatter
import app.operating.PoiDomain
import app.parking10.GuideLine
import app.parking8.LotPredict
import app.place.PageInfo
import app.place.PlaceType
import app.navigation2.NaviVerticalStringIds
import app.tracking.screen.AnalyticsTracker
import com.brisavik.navi.vertical.common.exception.VerticalApiException
import com.brisavik.navi.vertical.composite.presentation.base.CompositeBaseViewModel
import composite.CompositeFacade
import datetime.DateTime
import java.util.Calendar
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow
import placement.PoiDetailStateFactory

internal class PoiDetailViewModel(
    private val compositePoiUseCase: PoiDetailLoader,
    internal val couponBannerCreator: PoiDetailStateFactory,
    internal val analytics: AnalyticsTracker,
    private val loadOccupancyPredictionUseCase: ParkingLotOccupancyPredictUseCase,
    private val loadOccupancyUseCase: ParkingLotOccupancyUseCase,
    private val loadCompositeProductDetail: CompositeProductDetailUseCase,
    internal val postElectroReviewUseCase: PostCompositeElectroReviewUseCase,
    private val placeType: PlaceType?,
    internal val pageInfo: PageInfo?,
    private val mainViewState: StateFlow<PoiDetailState>,
    internal val events: MutableSharedFlow<PoiDetailEvent>,
) : CompositeBaseViewModel() {

    private suspend fun loadPlaceDetail(
        placeId: String,
        placeType: PlaceType,
        fromPage: PageInfo,
        packageId: String,
        onSuccess: suspend (PoiDomain, PoiDetailState) -> Unit,
        onError: suspend (VerticalApiException) -> Unit,
        onApiError: suspend (VerticalApiException) -> Unit,
    ) {
        // 전기차 충전소 리뷰
        val electroReviewContents = currentContent()?.brataVio?.reviewContents.orEmpty()

        // The reviews are read from the current state before this suspending call and passed into
        // the new content state; they are empty when the screen is not yet in ContentState.
        val result = compositePoiUseCase(placeId, placeType.name)

        // The second handler goes to onApiError and the third to onError; keep this order when
        // editing.
        ApiHandler.handleApi(
            result,
            { domain ->
                onSuccess(
                    domain,
                    createContentState(domain, placeId, packageId, placeType, fromPage, electroReviewContents)
                )
            },
            { error -> onApiError(error) },
            { error -> onError(error) }
        )
    }

    // 도착 시각의 예측 혼잡도에 맞는 그래프 안내 문구
    internal fun createPredictGuideLine(
        context: Context,
        arrivalHour: Int,
        predictResult: LotPredict,
    ): GuideLine? =
        predictResult.predictList.firstOrNull { predictItem ->
            val calendar = DateFormatter.fromDbDateStringToCalendar(predictItem.time, DateFormatter.dbDefault2)
            // Hours run 0 to 23, so an unparsable time maps to -1 and never matches; if no item
            // matches the arrival hour, the result is null.
            arrivalHour == (calendar?.get(Calendar.HOUR_OF_DAY) ?: -1)
        }?.let { predictItem ->
            val occupancyRate = predictItem.totalOccupancy.toFloat() / predictItem.totalLots

            when {
                // Below two thirds is enough, below full is busy, anything else is full. E.g. 60
                // of 100 lots gives 0.6 (enough), 80 of 100 gives 0.8 (busy), 100 of 100 gives 1.0
                // (full). With zero lots the float division yields Infinity or NaN, and both fail
                // these checks, so they fall to full.
                occupancyRate < 0.6666667f -> {
                    val enoughText =
                        context.getString(NaviVerticalStringIds.navi_vertical_composite_poi_parking_predict_graph_enough)
                    GuideLine.PartialGuideLine(enoughText)
                }

                occupancyRate < 1.0f -> {
                    val busyText =
                        context.getString(NaviVerticalStringIds.navi_vertical_composite_poi_parking_predict_graph_busy)
                    GuideLine.PartialGuideLine(busyText)
                }

                else -> {
                    val fullText =
                        context.getString(NaviVerticalStringIds.navi_vertical_composite_poi_parking_predict_graph_full)
                    GuideLine.FullGuideLine(fullText)
                }
            }
        }

    internal fun currentContent(): PoiDetailState.ContentState? {
        return mainViewState.value as? PoiDetailState.ContentState
    }

    internal fun saveRecentEvbeLio(domain: PoiDomain) {
        // Nothing is saved without electro info; a missing address is saved as an empty string.
        domain.verticalInfo?.electro?.let { electro ->
            CompositeFacade.delegate.saveRecentSearchEvbeLio(
                electro.stationId,
                domain.poiName,
                domain.address.orEmpty()
            )
        }
    }

    internal suspend fun saveRecentServiceHistory(poiDetailState: PoiDetailState) {
        // The navi app never records service history.
        if (AppHolder.delegate.app.isNaviApp) return

        val currentState = poiDetailState as? PoiDetailState.ContentState ?: return
        val summary = currentState.poiSummary ?: return

        val schemeUrl = "exampleapp://parking/poi_detail?placeType=${summary.placeType.name}&placeId=${summary.placeId}"

        CompositeFacade.delegate.saveServiceHistory(
            summary.placeId,
            summary.placeType.name,
            summary.name,
            DateFormatter.getInTimeFormat(DateFormatter.toDate(DateTime.now())),
            schemeUrl
        )
    }

    /**
     * Returns true only when the scroll actions ran; a missing pageInfo, placeType or content, or
     * entry from RemainingSpaceList, gives false.
     */
    internal suspend fun collectPredictOccupancy(): Boolean {
        val currentEntryType = pageInfo ?: return false
        val currentPathBenefitType = placeType ?: return false

        return when (currentEntryType) {
            PageInfo.RemainingSpaceList -> false

            else -> {
                val content = currentContent() ?: return false

                // Both actors emit the same tab event with compositePoiTabHeight.
                val actors = ScrollActor.combine(
                    TabScrollActor { index ->
                        events.emit(PoiDetailEvent.TabSelectedEvent(index, compositePoiTabHeight))
                    },
                    PlaceTypeTabScrollActor(
                        { index ->
                            events.emit(PoiDetailEvent.TabSelectedEvent(index, compositePoiTabHeight))
                        },
                        currentPathBenefitType
                    )
                )

                actors.doAction(content)

                true
            }
        }
    }
}
