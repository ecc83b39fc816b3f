/*
 * Builds the data behind a full-route screen from the routes the engine is currently guiding.
 * getFullRoutes computes the remaining time, distance and toll for each route off the main thread,
 * stores the list in templateData and then calls the caller's callback on the main dispatcher.
 * templateData.lastSelectedIndex is the shared selection state: changeRoute writes it, and
 * getSelectedRouteList, getRoadInfoList and the index checks read it. initialize collects route
 * updates and hands the caller a route-info provider rebuilt after each successful update.
 */
package app.drive

import app.common3.NaviEngine
import app.drive.usecase.GetDriveInfoUseCase
import app.drive.usecase.RouteInfoFinder
import app.drive.usecase.RouteTabBuilder
import app.guidance.model.MultiRouteInfo
import app.guidance.route.RouteUpdateUseCase
import app.navi.route.AppResult
import app.navi.route.NPRouteInfoProvider
import app.navi.route.createNPRouteInfoProvider
import app.navi.route.isSuccess
import app.navigation.model2.FullRouteInfo
import app.route2.DidUpdateRoute
import app.route2.DriveInfo
import app.route2.NpRoute
import app.route2.RoadInfo
import app.route2.RouteOption
import app.template.NaviFullRouteTemplateData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RouteListController(
    val templateData: NaviFullRouteTemplateData,
    private val getDriveInfoUseCase: GetDriveInfoUseCase,
    private val roadInfoUseCase: RouteInfoFinder,
    private val didUpdateRouteUseCase: RouteUpdateUseCase,
    private val sdkRepository: NaviEngine,
    private val routeSummaryUseCase: RouteTabBuilder,
) :
    BaseViewModel() {
    var screenInPanMode = false

    // Checks the condition every interval until it holds or the timeout has passed.
    private suspend fun waitForCondition(
        timeoutMs: Long,
        condition: () -> Boolean
    ) {
        val checkInterval: Long = 100
        // With timeoutMs 5000 and a 100 ms step this gives 50 checks, so about 5 s. A timeout
        // under 100 gives zero checks. The method returns silently on timeout, so callers must
        // test the condition again.
        val maxIterations = timeoutMs / checkInterval

        for (i in 0 until maxIterations) {
            if (condition()) return
            delay(checkInterval)
        }
    }


    private fun fetchRoadInfoList(route: NpRoute): List<RoadInfo> =
        roadInfoUseCase.getRoadInfoList(route)


    fun changeRoute(index: Int) {
        // Only the index is recorded here. Nothing is recomputed until the selection helpers are
        // next called.
        templateData.lastSelectedIndex = index
    }

    fun createRoadInfoList(route: NpRoute) = fetchRoadInfoList(route)


    /**
     * Each read calls the use case again, and a failed result becomes null.
     */
    val driveInfo: DriveInfo?
        get() = getDriveInfoUseCase.invoke().getOrNull()

    fun getFullRoutes(onSuccess: () -> Unit, onFail: () -> Unit) {
        // The drive info, routes and locations are read once here, before the coroutine starts.
        // The coroutine uses only these values, so changes made during the wait are not seen.
        val driveInfo = driveInfo
        val routes = sdkRepository.routesOnGuide
        val ref = driveInfo?.map?.location
        val secondaryLocation = driveInfo?.map?.secondaryLocation

        launch(Dispatchers.Default) {
            waitForCondition(5000) { ref != null }

            if (ref != null) {
                // Route 0 is measured from the main location. Every other route is measured from
                // secondaryLocation, falling back to ref when that is null.
                val data = routes.mapIndexed { idx, route ->
                    if (idx == 0) {
                        FullRouteInfo(
                            time = route.remainTimeFromLocation(ref),
                            distance = route.remainDistFromLocation(ref),
                            tollFee = route.remainCostFromLocation(ref)
                        )
                    } else {
                        val loc = secondaryLocation ?: ref
                        FullRouteInfo(
                            time = route.remainTimeFromLocation(loc),
                            distance = route.remainDistFromLocation(loc),
                            tollFee = route.remainCostFromLocation(loc)
                        )
                    }
                }
                // The result is written on the Default dispatcher, before switching to Main for
                // the callback.
                templateData.routeList = data
                withContext(Dispatchers.Main.immediate) {
                    onSuccess()
                }
            } else {
                withContext(Dispatchers.Main.immediate) {
                    onFail()
                }
            }
        }
    }

    /**
     * This takes the first entry of the selected list, which is the chosen route when a
     * non-primary one is selected. With no routes it returns an empty list.
     */
    fun getRoadInfoList() = getSelectedRouteList()?.get(0)?.let {
        createRoadInfoList(it)
    } ?: emptyList()

    fun getRouteInfo(): NPRouteInfoProvider? {
        val trip = driveInfo?.trip
        val routesOnGuide = sdkRepository.routesOnGuide
        // The result is null when there is no trip or no guided routes. The route option copies
        // the priority and avoid settings of the first route.
        return trip?.takeIf { routesOnGuide.isNotEmpty() }?.let {
            it.createNPRouteInfoProvider(
                routesOnGuide,
                RouteOption(
                    priority = routesOnGuide[0].priority,
                    avoid = routesOnGuide[0].avoid
                )
            )
        }
    }

    fun getRouteOptionTitle() =
        sdkRepository.currentRoute?.let {
            routeSummaryUseCase.getTitleForPrimaryRoute(
                it,
                true
            )
        }


    fun getSelectedIndex(): Int = templateData.lastSelectedIndex

    fun getSelectedRouteList() = sdkRepository.routesOnGuide
        .let {
            // == route 빈값
            if (it.isEmpty())
                null
            else if (it.size > 1 && !isPrimaryRoute())
                // When a non-primary route is selected, it comes first, followed by the first
                // route. All other routes are dropped in that case.
                listOf(it.getOrNull(templateData.lastSelectedIndex) ?: it[1], it[0])
            else it
        }

    fun getTrip() = driveInfo?.trip

    fun initialize(updateRoute: (NPRouteInfoProvider?, MultiRouteInfo?) -> Unit) {
        launch {
            didUpdateRouteUseCase() // flow fetch
                .collect { result ->
                    if (result.isSuccess) {
                        val didUpdateRoute = (result as AppResult.Success<DidUpdateRoute>).value // result DidUpdateRoute
                    // This runs on each successful emission, using the engine's routes at that
                    // moment, and MultiRouteInfo is always passed as null. Failed results are
                    // ignored.
                    updateRoute(getRouteInfo(), null)
                    }
                }
        }
    }

    /**
     * Index 0 is treated as the primary route, matching the ordering used in getSelectedRouteList.
     */
    fun isPrimaryRoute() = templateData.lastSelectedIndex == 0
    fun isSelectedRouteIndex(index: Int) = templateData.lastSelectedIndex == index
    fun setRouteOptionName(routeOptionName: String) {
        templateData.routeOptionName = routeOptionName
    }
}
