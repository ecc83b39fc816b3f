package app.home.route

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import analytics2.AnalyticsLogger.EntryPoint
import app.deeplink2.NavigateScheme
import app.destination.repository.PlaceDestinationSaver
import app.destination.toPlaceInfo
import app.drive.theme2.toDisplayName
import app.drive.usecase.RouteTabBuilder
import app.guide.model.RoutePriority
import app.home2.NavigateAction
import app.place.PlaceInfo
import app.poi.model.AdviceDestination
import app.route.filter.MapRouteStateMachine
import app.route.filter.RouteResultChecker.RouteCheckResult
import app.route.filter.RouteResultTiaraLogger
import app.route.map.RouteResultCardListUIModel
import app.route2.FullRoute
import app.route2.NppPoi
import app.route2.RouteOption2
import app.route2.RouteOptionSet
import app.route2.getRecommendedRouteOptionList
import app.route2.toOption2
import app.route4.RouteResult
import app.route4.RouteResultFullRoute
import com.brisavik.navi.home.util.toPlaceInfo
import di.KoinComponent
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class DriveStartController : KoinComponent {
    companion object {
        /**
         * Static, so a route cached here is shared with every controller instance until
         * handleArguments takes it.
         */
        private var cachedConfig: FullRoute? = null
        private var cachedOptionSet: List<RouteOptionSet>? = null
        private var cachedOptions: RouteOption2? = null
    }
    private var currentFullRoute: RouteResultFullRoute? = null
    private val cardListState = RollbackState<RouteResultCardListUIModel>(null, 1)
    private val fullRouteWithTime = MutableStateFlow<Pair<RouteResultFullRoute, Long>?>(null)
    private var isFirstRequest = true

    private var indoorToastShown = false
    private var lastScheme: NppPoi? = null
    private var goalForScheme: NppPoi? = null
    private var insTurnOnPending = false

    private var fromPage: EntryPoint? = null
    private var deepLinkScheme: NavigateScheme? = null
    private var currentRouteOption: RouteOption2? = null

    private val destinationSaver: PlaceDestinationSaver

    private val backstackManager: MapRouteStateMachine
    private val analytics: RouteResultTiaraLogger

    private val routeSummaryUseCase: RouteTabBuilder
    private val routeCache: RouteFetcher

    private val carRepository: TeslaRouteViewModel
    private val events: MutableSharedFlow<RouteEffect>

    private val fullRouteFlow: Flow<RouteResultFullRoute>
    private val uiState: StateFlow<AdviceDestination>

    private suspend fun handleResult(
        isSelectRecommended: Boolean,
        fullRoute: app.route2.FullRoute,
        result: RouteCheckResult,
        emitFullRouteRequestSuccess: Boolean,
        errorStrategy: GuidanceEndMode
    ) {
        when (result) {
            is RouteCheckResult.SuccessResult -> {
                val builtFullRoute = RouteResultFullRoute(
                         trip = fullRoute.trip,
                         preRoute = fullRoute.preRoute,
                         routeSummaryList = routeSummaryUseCase.invoke(result.filteredRouteList, isSelectRecommended = isSelectRecommended),
                         routeOptionList = fullRoute.routeOptionList.map { it.toOption2() }
                     )
                applyNpRoute(builtFullRoute)
                routeCache.fetch(builtFullRoute.trip.start, builtFullRoute.trip.goal)

                if (emitFullRouteRequestSuccess) {
                    events.emit(RouteEffect.FullRouteRequestSuccess(builtFullRoute))
                }
                // This reads the card list after applyNpRoute, and the impression is logged only
                // when some card has prefer priority.
                val preferCard = cardListState.value?.cardItems?.firstOrNull {
                         it.summary.route.priority == RoutePriority.RoutePriorityPrefer
                     }

                if (preferCard != null) {
                    val state = getCurrentState()
                    analytics.sendImpressionPreferCard(
                             state = state,
                             firstSecondSame = cardListState.value?.firstAvoid?.displayName ?: "실시간",
                             title = preferCard.summary.title,
                             subTitle = preferCard.summary.tagMessage,
                             alertMessage = preferCard.summary.preferRouteTagMessage2
                                 ?: (toDisplayName(preferCard.summary.trafficInfos)
                                     ?: "" )
                         )
                    return
                }
                else return
            }
            is RouteCheckResult.ErrorResult -> {
                // The caller's errorStrategy travels with the dialog, so the caller decides what
                // happens after the error.
                events.emit(
                    RouteEffect.ShowErrorDialog(
                        error = result.npError,
                        requestIfError = errorStrategy
                    )
                )
                return
            }
            else ->{
                // Any result other than Success, Error or Empty is ignored.
                if (result !is RouteCheckResult.EmptyResult) return
                cardListState.value?.let { card ->
                    val errorTitle = card.secondAvoid?.displayName
                        ?: card.firstAvoid?.displayName
                    if (errorTitle != null) {
                        events.emit(
                            RouteEffect.ShowToast(
                                RouteResult.OptionErrorResult(errorTitle)
                            )
                        )
                    }
                    // Without a result for the chosen options, fall back to the recommended card or roll back.
                    if (isSelectRecommended) {
                        rollback()
                    } else {
                        cardListState.value?.selectRecommend()?.let { card ->
                            val newCard = card
                            updateCardUIModel(newCard)
                            // The route is re-requested with the recommended card's avoid option,
                            // or with the default recommended list when that card has none.
                            requestRoute(fullRoute.trip,newCard.selectedAvoidOption
                                ?: getRecommendedRouteOptionList(), fullRoute.preRoute)
                        } ?: run {
                            // This runs when selectRecommend returns null.
                            rollback()
                        }
                    }
                    return
                }
                return
            }
        }
    }

    private suspend fun handleArguments(arguments: Bundle?) {
        val bundle = arguments ?: return
        // Without arguments, a cached route or an option set, nothing is read and the cache is not
        // cleared. With no arguments, a null cachedConfig or a null cachedOptionSet, this returns
        // before the clearing below, so whatever is cached stays for a later call.
        val fullRoute = cachedConfig ?: return
        val optionSet = cachedOptionSet ?: return
        val schemeOption = cachedOptions

        // The cached route data is consumed only once.
        cachedConfig = null
        cachedOptionSet = null
        cachedOptions = null


        // On API 33+ the typed getter is used; older releases use the untyped one, and the safe
        // cast yields null if the value is not a Uri.
        val scheme: Uri? = if (Build.VERSION.SDK_INT >= 33) {
            bundle.getParcelable("externalScheme", Uri::class.java)
        }
        else {
            bundle.getParcelable<Parcelable>("externalScheme") as? Uri
        }

        // The destination comes from the deep link only when the scheme host matches the navigate
        // action. It is null if parsing fails or the link has no destination, and in that case it
        // does not fall back to the trip goal.
        val destination = if (scheme?.host == NavigateAction.NAVIGATE.action) {
            NavigateScheme.createFormUri(scheme).also {
                deepLinkScheme = it
                currentRouteOption = it?.rpOption
            }?.let {
                it.destination?.let { poi -> poi.toPlaceInfo() }
            }
        }
        else {
            if (Build.VERSION.SDK_INT >= 33) {
                bundle.getParcelable("end_place_info", PlaceInfo::class.java)
            } else {
                bundle.getParcelable<Parcelable>("end_place_info") as? PlaceInfo
            } ?: fullRoute.trip.goal.toPlaceInfo()
        }
        lastScheme = fullRoute.trip.start
        goalForScheme = fullRoute.trip.goal
        fromPage = bundle.run {
            if (Build.VERSION.SDK_INT >= 33) {
                getSerializable("route_log_type", EntryPoint::class.java)
            } else {
                getSerializable("route_log_type") as? EntryPoint
            }
        }
        bundle.run {
            classLoader = PlaceInfo::class.java.classLoader
        }
        buildRouteCards(fullRoute, optionSet, schemeOption)
        // Everything below runs only if currentFullRoute is non-null at this point.
        currentFullRoute?.let {
            fullRouteWithTime.value = it to System.currentTimeMillis()
            events.emit(RouteEffect.InitializeComplete(it))
            val start = fullRoute.trip.start
            val goal = fullRoute.trip.goal
            // coroutineScope waits for both jobs before the page view is logged. If either job
            // fails, the other is cancelled and the failure propagates.
            coroutineScope {
                launch { routeCache.fetch(start, goal) }
                launch { destinationSaver.save(destination) }
            }
            analytics.sendRouteResultPageView(
                 state = backstackManager.getCurrentState(),
                 trip = fullRoute.trip,
                 routeListUIModel = cardListState.value,
                 entrypoint = fromPage,
                 isTeslaDevice = carRepository.getSelectedCar().getOrNull()?.let {
                                     carRepository.isTesla(it)
                                 }
                     ?: false)
        }
    }

}
