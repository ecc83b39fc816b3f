/*
 * Builds a route preview toward the destination held in templateData and keeps the presenter's
 * state in step with it. getRouteInfo reads the current location, queries routes, keeps up to
 * three summarised routes and fills templateData with preview rows, loading and saved flags.
 * changeRoute then moves the chosen route to the front of routeList and rebuilds routeInfoProvider
 * from it. fullRoute and npSummaryList are lateinit and are set only by a successful getRouteInfo,
 * so any call that reads them must come after one. Saving and unsaving the destination and loading
 * open hours run as separate coroutines.
 */
package app.drive

import com.brisavik.navi.drive.sdk.domain.model.NPError

import app.drive.usecase.RouteInfoFinder
import app.drive.usecase.RouteTabBuilder
import app.drive.usecase.npErrorOrNull

import app.route2.FullRoute
import app.route2.NpRoute
import app.route2.NPTrip
import app.route2.PreRouteV2
import app.route2.RoadInfo
import app.route2.RouteOption
import app.route2.RouteSummary

import app.navi.route.NPRouteInfoProvider
import app.navi.route.createNPRouteInfoProvider

import app.navigation.model2.Destination2
import app.navigation.model2.RoutePreviewInfo

import app.template.DestinationSavedState
import app.template.RoutePreviewTemplateData

import app.error.ErrorCode
import app.error.createUnknownError

import app.location5.GetCurrentAddressUseCase

import app.autodrive.CarInsuranceCheckUseCase
import app.autodrive.IsSavedPlaceUseCase
import app.autodrive.PlaceDeleter
import app.autodrive.RouteQueryService
import app.autodrive.SavePlaceUseCase
import app.autodrive.UpdateDestinationVisitDateUseCase

import app.poi.detail.OpenHourLoader
import app.poi.model.OpenHour.OpenHourItem.OpenHourInfo.PeriodType

import app.solbelio.data.SignedTurnOnVerifyState

import app.guide.model.RoutePriority

import poi.mapping.toNPPoi

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RoutePresenter(
    val templateData: RoutePreviewTemplateData,
    private val updateDestinationVisitUseCase: UpdateDestinationVisitDateUseCase,
    private val getRouteUseCase: RouteQueryService,
    private val checkInsuranceState: CarInsuranceCheckUseCase,
    private val recentGpsPoi: GetCurrentAddressUseCase,
    private val roadInfoUseCase: RouteInfoFinder,
    private val npRouteWithSummaryUseCase: RouteTabBuilder,
    private val openHourUseCase: OpenHourLoader,
    private val isSavedPlaceUseCase: IsSavedPlaceUseCase,
    private val savePlaceUseCase: SavePlaceUseCase,
    private val deletePlaceUseCase: PlaceDeleter,
): BaseViewModel() {

    var screenInPanMode: Boolean = false
    /**
     * Built from routeList's first route only, both after a query and after changeRoute.
     */
    var routeInfoProvider: NPRouteInfoProvider? = null
        private set

    /**
     * Copied from fullRoute.preRoute during getRouteInfo and handed to fetchOpenHour.
     */
    private var preRoute: PreRouteV2? = null

    /**
     * Reads fullRoute rather than the preRoute field, so it returns null until a route query has
     * succeeded.
     */
    fun getPreRoute():PreRouteV2? {
        return if (::fullRoute.isInitialized) fullRoute.preRoute else null
    }

    val trip: NPTrip?
        get() = if (::fullRoute.isInitialized) fullRoute.trip else null
    /**
     * Unset until getRouteInfo succeeds; getRouteSummaryList throws if called earlier, so check
     * isRouteSummaryListInitialized first.
     */
    private lateinit var npSummaryList: List<RouteSummary>

    fun getRouteSummaryList(): List<RouteSummary> {
        return npSummaryList
    }

    /**
     * Holds at most three routes, in summary order after a query; changeRoute reorders it so the
     * selected route is first.
     */
    var routeList = listOf<NpRoute>()
        private set

    fun isRouteSummaryListInitialized(): Boolean {
        return this::npSummaryList.isInitialized
    }

    fun isSelectedRouteIndex(index: Int): Boolean {
        return templateData.lastSelectedIndex == index
    }

    /**
     * 경로선택탭에서 선택한 옵션이 없는 경우에는 기본 옵션(RouteOption.create())을 사용해 줍니다.
     */
    fun getSelectedRouteOption(): RouteOption {
        // The option comes from routeList's first route, which changeRoute moves to the front; an
        // empty list throws on [0] and falls into the catch.
        return try {
            routeList[0].let { RouteOption.create(it.priority, it.avoid) }
        } catch (e: Exception) {
            RouteOption.create()
        }
    }

    /**
     * Any state other than these two allows a toggle, so the LOADING set by toggleSaveDestination
     * blocks a second toggle until the first finishes.
     */
    fun isToggleableSaveDestination(): Boolean {
        val destinationSavedState = templateData.destinationSavedState
        return destinationSavedState != DestinationSavedState.LOADING &&
                destinationSavedState != DestinationSavedState.NOT_INITIALIZED
    }

    fun setDestination(destination: Destination2) {
        templateData.destination = destination
    }

    /**
     * With no destination it returns without calling onCompleted; otherwise onCompleted gets the
     * state from before the toggle and whether the save or delete succeeded, on the main
     * dispatcher.
     */
    fun toggleSaveDestination(onCompleted: (destinationSavedState: DestinationSavedState, result: Boolean) -> Unit) {
        val destination = templateData.destination ?: return
        val beforeState = templateData.destinationSavedState
        templateData.destinationSavedState = DestinationSavedState.LOADING

        launch {
            val affected = when(beforeState) {
                DestinationSavedState.SAVED -> {
                    val result = deletePlaceUseCase(destination)
                    templateData.destinationSavedState =
                        if(result) DestinationSavedState.UNSAVED else beforeState
                    result
                }
                DestinationSavedState.UNSAVED -> {
                    val result = savePlaceUseCase(destination)
                    templateData.destinationSavedState =
                        if(result) DestinationSavedState.SAVED else beforeState
                    result
                }
                else -> {
                    templateData.destinationSavedState = beforeState
                    false
                }
            }
            withContext(Dispatchers.Main.immediate) {
                onCompleted(beforeState, affected)
            }
        }
    }

    fun updateDestinationVisit(destination: Destination2) {
        launch {
            updateDestinationVisitUseCase(npPoi = destination.toNPPoi())
        }
    }

    /**
     * Returns without any callback when there is no destination. On success onSuccess gets
     * yugoError, which stays the default unknown error unless a restart passed a route error in.
     */
    fun getRouteInfo(
        onSuccess: (yugoError: NPError) -> Unit,
        onFail: (error: NPError, retry: Boolean) -> Unit,
        retry: Boolean = false,
        yugoError: NPError = createUnknownError(),
        openHour: (periodType: PeriodType, openTimeStr: String, closeTimeStr: String) -> Unit
    ) {
        val destination = templateData.destination
        templateData.isLoading = true
        if (destination == null) return
        launch {
            // Runs to completion before the saved-state check and location lookup start.
            fetchInsuranceBookingId()
            // Runs alongside the location and route queries and is awaited on both the
            // location-failure path and the success path.
            val destinationSavedState = async {
                isSavedPlaceUseCase(destination)
            }

            val currentPoi = recentGpsPoi().getOrElse {
                templateData.showExceptionMessage = true
                templateData.isLoading = false
                templateData.destinationSavedState =
                    if (destinationSavedState.await()) DestinationSavedState.SAVED
                    else DestinationSavedState.UNSAVED
                onFail(createUnknownError(), retry)
                return@launch
            }

            val routeResult = getRouteUseCase(
                start = currentPoi,
                end = destination.toNPPoi(),
                yugoDisable = retry,
                isDrive = false
            )
            routeResult.onSuccess {
                fullRoute = it
            }
            // fullRoute is assigned only on success, so returning here keeps later lines from
            // reading a stale or unset value.
            if (routeResult.exceptionOrNull() != null) {
                templateData.showExceptionMessage = true
                templateData.isLoading = false
                onFail(createUnknownError(), retry)
                return@launch
            }
            preRoute = fullRoute.preRoute
            // Keeps only successful results, in their original order; failed ones are checked for
            // errors below.
            val routes = mutableListOf<NpRoute>().apply {
                fullRoute.routeResultList.forEach {
                    it.getOrNull()?.let {
                        add(it)
                    }
                }
            }
            npSummaryList = npRouteWithSummaryUseCase(
                routeList = routes
            )
            // Order follows the summary builder's output, capped at three.
            routeList = npSummaryList.map { it.route }.take(3)
            // Counts results whose error is outside the restart codes. If every result is such an
            // error the query fails; for example two results both erroring with other codes give
            // count 2, equal to size 2, while one success among two gives count 1 and continues.
            var count = 0
            fullRoute.routeResultList.forEach {
                // return@forEach only skips this element; results without an error add nothing to
                // count.
                val error = it.npErrorOrNull() ?: return@forEach
                // These codes restart the query with retry set, passing the error on
                if(error.code == ErrorCode.R20011 ||
                    error.code == ErrorCode.R20012 ||
                    error.code == ErrorCode.R20013
                ) {
                    // Restarts the whole query with retry set, which also sets yugoDisable, and
                    // hands this error on as yugoError for onSuccess. The current coroutine stops,
                    // so later results in the list are not checked.
                    getRouteInfo(onSuccess, onFail, true, error, openHour)
                    return@launch
                } else {
                    count++
                }
            }
            // An empty routeResultList also matches here, since both values are 0.
            if(fullRoute.routeResultList.size == count) {
                templateData.isLoading = false
                onFail(createUnknownError(), retry)
                return@launch
            }
            // Fills in the phone number only when the destination has none.
            templateData.destination?.apply {
                if (tel.isNullOrEmpty()) {
                    tel = fullRoute.preRoute?.poi?.tel
                }
            }

            routeList.get(0).let {
                routeInfoProvider = fullRoute.trip.createNPRouteInfoProvider(
                    routes = listOf(it),
                    routeOption = RouteOption.create(it.priority, it.avoid)
                )
            }

            // Built from the first three summaries, in the same order as routeList at this point,
            // so an index into this list is what changeRoute receives.
            templateData.routePreviewList = npSummaryList.take(3).map {
                RoutePreviewInfo(
                    routeTitle = it.title,
                    time = it.route.totalTime,
                    distance = it.route.totalDist,
                    tollFee = it.route.totalCost,
                    routeOption = RouteOption(it.route.priority, it.route.avoid)
                )
            }

            // Integer division by 60 turns this into the minutes fetchOpenHour expects, e.g. 3725
            // becomes 62; with no recommended route it is 0.
            val time = npSummaryList.find {
                it.route.priority == RoutePriority.RoutePriorityRecommend
            }?.route?.totalTime ?: 0
            templateData.destinationSavedState =
                if (destinationSavedState.await()) DestinationSavedState.SAVED
                else DestinationSavedState.UNSAVED
            // fetchOpenHour starts its own coroutine, so onSuccess can run before any open hours
            // are delivered.
            withContext(Dispatchers.Main.immediate) {
                fetchOpenHour(preRoute, time/60, openHour)
                templateData.isLoading = false
                onSuccess(yugoError)
            }
        }
    }

    /**
     * Returns silently when there is no preview list. Sorting on a Boolean puts false first and is
     * stable, so [A, B, C] with C selected becomes [C, A, B]. Reads fullRoute, so a successful
     * getRouteInfo must come first.
     */
    fun changeRoute(index: Int) {
        val selectedRoutePreviewInfo = templateData.routePreviewList?.get(index)?.routeOption ?: return
        routeList = routeList.sortedBy {
            !(it.avoid == selectedRoutePreviewInfo.avoid
                    && it.priority == selectedRoutePreviewInfo.priority)
        }
        routeList[0].let {
            routeInfoProvider = fullRoute.trip.createNPRouteInfoProvider(
                routes = listOf(it),
                routeOption = RouteOption.create(it.priority, it.avoid)
            )
        }
        templateData.lastSelectedIndex = index
        return
    }

    /**
     * The road info list is produced by roadInfoUseCase for the given route.
     */
    fun createRoadInfoList(route: NpRoute): List<RoadInfo> {
        return route.fetchRoadInfoList()
    }

    private fun NpRoute.fetchRoadInfoList(): List<RoadInfo> {
        return roadInfoUseCase.getRoadInfoList(
            route = this
        )
    }

    /**
     * Any result other than SignedTurnOnVerifyOK sets the booking id to null.
     */
    private suspend fun fetchInsuranceBookingId() {
        templateData.insuranceBookingId = (checkInsuranceState() as? SignedTurnOnVerifyState.SignedTurnOnVerifyOK)?.bookingId
    }

    /**
     * Acts only for MART and DEPT_STORE destinations and uses just the first returned item. It
     * skips the callback when periodType is null and passes missing open or close times as empty
     * strings.
     */
    private fun fetchOpenHour(
        preRoute: PreRouteV2?,
        travelTimeMinute: Int,
        openHour: (periodType: PeriodType, openTimeStr: String, closeTimeStr: String) -> Unit
    ) {
        launch {
            val poi = preRoute?.poi ?: return@launch
            if (poi.poiType != "MART" && poi.poiType != "DEPT_STORE") return@launch
            openHourUseCase(
                confirmIds = listOf(poi.confirmId),
                travelTime = travelTimeMinute
            ).getOrNull()?.items?.firstOrNull()?.openhourInfo?.let {
                openHour(
                    it.periodType ?: return@let,
                    it.openTimeStr.orEmpty(),
                    it.closeTimeStr.orEmpty()
                )
            }
        }
    }

    /**
     * Assigned only when a route query succeeds; trip and getPreRoute check isInitialized before
     * reading it, but changeRoute does not.
     */
    private lateinit var fullRoute: FullRoute
}
