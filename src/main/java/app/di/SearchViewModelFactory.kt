package app.di

import app.config.server.KatecPoint
import app.destination.repository.DestinationManager
import app.drive.usecase.RouteInfoFinder
import app.drive.usecase.RouteTabBuilder
import app.guidance.CctvMapFilter
import app.guide.DestinationButtonType
import app.guidance.model.GuideState
import app.home.route.DriveStartController
import app.home.route.RouteFetcher
import app.home.route.RouteResultViewModel2
import app.home.route.TripViewModel
import app.home.ui.HomeViewModel
import app.route.filter.MapRouteStateMachine
import app.route.filter.RouteResultTiaraLogger
import app.routeresult.viewmodel.RouteResultViewModel
import app.search2.PlaceCategory
import app.search2.SearchFilter
import app.search3.CategoryUseCase
import app.trip.TripClickHandler
import app.trip.TripEditor
import app.trip.TripPageResultHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import app.destination.repository.UserPlaceFinder
import app.guidance.CctvPlayerUrlFetcher
import app.map.place.MapViewModel
import app.map2.MapAdvertisementPinUseCase
import app.place2.MyPlaceViewModel
import app.place2.HomeViewModel as PlaceHomeViewModel
import app.route.filter.ContextResources
import app.route.filter.ResourceProvider
import app.search3.HistoryUseCase
import app.search3.SearchFacade
import app.search3.SuggestionUseCase
import app.tabs.MainTabGroups
import app.tabs.TabManager
import com.brisavik.navi.home.ui.main.PageNavigationViewModel
import com.brisavik.navi.home.ui.more.map.MapSettingViewModel
import home.search.bottomsheet.SearchBottomSheetViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import search.keyword.SearchViewModel
import search.keyword.SearchViewModel2
import ui.search.category.SearchViewModel as CategorySearchViewModel

internal val viewModels = module {
    viewModel {
        // carOwnerEventSender is the same shared instance the other place view models receive.
        PlaceHomeViewModel(destinationRepository = get(), homeLogger = get())
    }

    // The main screen's tabs: one TabManager for the process, since its page updates are shared.
    single { MainTabGroups(androidContext()) }
    single { TabManager(get(), get(), get()) }

    // What the map, place and search view models are built from.
    single<ResourceProvider> { ContextResources(androidContext()) }
    factory { SearchFacade(get()) }
    factory { HistoryUseCase(get(), get(), get()) }
    factory { SuggestionUseCase(get(), get()) }
    factory { DestinationManager(get()) }
    factory { UserPlaceFinder(get()) }
    factory { CctvPlayerUrlFetcher(get(), get()) }
    factory { MapAdvertisementPinUseCase(get()) }

    // The main activity's shared view models (its fragments take them with activityViewModel()).
    viewModel { PageNavigationViewModel(get()) }
    viewModel { HomeViewModel(get(), get(), get(), get(), get(), get()) }
    viewModel { app.home.viewmodel.MelneNoViewModel() }
    viewModel { MapViewModel(get(), get(), get(), get(), get(), get(), get(), get()) }
    viewModel { MyPlaceViewModel(get(), get(), get(), get(), get(), get(), get()) }
    viewModel { MapSettingViewModel() }
    // The saved places and bookmark screens' view model (app.home.myplace).
    viewModel { app.home.myplace.MyPlaceViewModel(get()) }

    // The keyword and category search screens.
    viewModel { SearchViewModel2(get(), get(), get(), get(), get(), get()) }
    viewModel { SearchViewModel(get(), get(), get(), get(), get(), get(), get()) }
    viewModel { SearchBottomSheetViewModel() }
    // The category page hands in its centre, base marker, type, category code and filter (the last two null without arguments).
    viewModel { (center: KatecPoint, showBaseMarker: Boolean, type: DestinationButtonType, code: Int?, filter: SearchFilter?) ->
        CategorySearchViewModel(center, showBaseMarker, type, Pair(code ?: PlaceCategory.CategoryCode.PARKING.code, filter), get(), get(), get(), get(), get(), get())
    }

    // The route result screen (app.route.result.RouteResultFragment): one state machine, logger,
    // route cache and DriveStartController, shared by the fragment and its panels' view models.
    single { MapRouteStateMachine() }
    single { RouteResultTiaraLogger(get()) }
    single { RouteFetcher() }
    single { app.home.route.MelneNoViewModel() }
    factory { RouteInfoFinder() }
    factory { RouteTabBuilder(get()) }
    factory { CctvMapFilter(get(), get()) }
    factory { CategoryUseCase(get()) }
    factory { TripPageResultHandler() }
    factory { TripClickHandler() }
    factory { TripEditor() }
    single {
        // guideState and routeSummaries are read nowhere in DriveStartController.
        DriveStartController(
            get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
            get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
            guideState = MutableStateFlow(GuideState.GUIDE_STOP),
            routeSummaries = emptyFlow(),
        )
    }
    viewModel {
        // The three Lazy<Any> and the flows from mapSheetState on are read nowhere in TripViewModel:
        // they get the current values of the state machine and DriveStartController, or empty ones.
        val selectedRouteId = MutableStateFlow("")
        TripViewModel(
            get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
            lazyOf(Unit), lazyOf(Unit), lazyOf(Unit),
            get(), get(), get(), get(), get(), get(),
            mapSheetState = MutableStateFlow(get<MapRouteStateMachine>().getCurrentState()),
            routeButtonState = get<DriveStartController>().teslaButtonUIModel,
            selectedRoute = MutableStateFlow(null),
            isMounted = MutableStateFlow(false),
            _selectedRouteId = selectedRouteId,
            selectedRouteId = selectedRouteId,
            isCarConnected = MutableStateFlow(false),
            showCardPanel = emptyFlow(),
            cardItemsFlow = emptyFlow(),
        )
    }
    viewModel { RouteResultViewModel2(get(), get(), get(), get(), get()) }
    viewModel { RouteResultViewModel(get(), get(), get(), get(), get()) }
}
