/*
 * Registers, for Koin, the car presentation layer's template data, view models, controllers and
 * screens, plus the named qualifiers that tell apart Screen bindings. Nearly every definition is a
 * factory, so each resolution builds a new object. Template data passed into a view model through
 * get() is therefore that view model's own instance. Definitions whose lambda destructures
 * parameters, such as (context: CarContext), can be resolved only when the caller supplies those
 * values with parametersOf. Definitions without such a lambda need no arguments.
 */
package app.car.di

import androidx.car.app.CarContext
import androidx.car.app.Screen
import app.drive.CarStartupPresenter
import app.drive.DriveController
import app.dortatec.HipassRenderer
import app.dortatec.JcImageScaler
import app.dortatec.LaneProvider
import app.drive.MenuViewModel
import app.drive.MyHomeMyWorkViewModel
import app.drive.ParkingSearchController
import app.drive.PoiListViewModel
import app.drive.PoiSearchViewModel
import app.drive.RouteListController
import app.drive.SearchHistoryViewModel
import app.drive.SearchViewModel
import app.nearby.CarSettingScreen
import app.nearby.ConnectionScreen
import org.koin.core.qualifier.named
import org.koin.dsl.module
import app.car.screens.ListLimits
import app.auto.service.ForegroundServiceController
import app.template.ConnectionTemplateData
import app.template.DriveMode
import app.template.FavoritePoiTemplateData
import app.template.MyHomeMyWorkTemplateData
import app.template.NaviFullRouteTemplateData
import app.location5.ObserveCurrentLocationUseCase
import app.location5.RequestCurrentLocationUseCase
import app.location5.StopLocationUseCase
import template.NaviParkingSearchTemplateData as ParkingSearchTemplateData
import app.template.PoiSearchResultTemplateData
import app.template.PoiSearchTemplateData
import app.template.RecentPoiTemplateData
import app.template.SelectMenuTemplateData
import app.car.di.PresentationQualifiers.connectionScreenNamedQualifier
import app.car.di.PresentationQualifiers.settingScreenNamedQualifier

/**
 * 같은 Screen 타입의 바인딩을 구분하는 명명 한정자.
 */
object PresentationQualifiers {
    /**
     * Key for the ConnectionScreen factory below. A lookup must pass this same qualifier and ask
     * for the Screen type to reach it.
     */
    val connectionScreenNamedQualifier = named("ConnectionScreen")
    val automotiveConnectionScreenNamedQualifier = named("AutomotiveConnectionScreen")
    /**
     * Key for the CarSettingScreen factory below, which is also bound as Screen. Only the
     * qualifier tells it apart from the connection screen.
     */
    val settingScreenNamedQualifier = named("SettingScreen")
    val automotiveSettingScreenNamedQualifier = named("AutomotiveSettingScreen")
}

/**
 * presentation 계층의 템플릿 데이터, 프레젠터, 화면을 등록하는 모듈.
 * CarContext 가 필요한 객체는 파라미터로 전달받는다.
 */
val presentationModule: org.koin.core.module.Module = module {
    // Being a factory, this gives a fresh PoiSearchTemplateData on every get(), so no two
    // consumers share one through this module.
    factory {
        PoiSearchTemplateData()
    }
    // ListLimits is built here from the caller's CarContext, not taken from the container. Each
    // SearchHistoryViewModel therefore gets its own limits bound to that context.
    factory { (context: CarContext) ->
        SearchHistoryViewModel(
            templateData = get(),
            getSearchHistoryListUseCase = get(),
            getSearchHistoryListCacheUseCase = get(),
            getSearchSuggestListUseCase = get(),
            listConstraintManager = ListLimits(context),
        )
    }
    factory {
        PoiSearchResultTemplateData()
    }
    // Needs parametersOf(carContext) just as the search history view model does. The other
    // dependencies resolve from the container by their parameter types.
    factory { (context: CarContext) ->
        SearchViewModel(
            templateData = get(),
            getPoiSearchResultListUseCase = get(),
            saveSearchTextUseCase = get(),
            autoTracker = get(),
            listConstraintManager = ListLimits(context),
        )
    }
    factory {
        MyHomeMyWorkTemplateData()
    }
    // Takes no parameters, unlike the list view models around it, so it can be resolved without
    // parametersOf.
    factory {
        MyHomeMyWorkViewModel(
            templateData = get(),
            getMyHomeUseCase = get(),
            getMyWorkUseCase = get(),
            getMyHomeMyWorkListCacheUseCase = get(),
        )
    }
    factory {
        RecentPoiTemplateData()
    }
    // The CarContext parameter is used only to build ListLimits. The recent-POI use cases come
    // from get().
    factory { (context: CarContext) ->
        PoiListViewModel(
            templateData = get(),
            recentPoiListUseCase = get(),
            recentPoiListCacheUseCase = get(),
            listConstraintManager = ListLimits(context),
        )
    }
    factory {
        FavoritePoiTemplateData()
    }
    factory {
        ParkingSearchTemplateData()
    }
    // Parameterless. Its templateData comes from whatever definition matches that constructor
    // parameter's type.
    factory {
        ParkingSearchController(
            templateData = get(),
            placeCategoryUseCase = get(),
            fuelTypeUseCase = get(),
        )
    }
    factory {
        SelectMenuTemplateData()
    }
    factory {
        MenuViewModel(
            templateData = get(),
        )
    }
    // Declared as factory<Screen>, so the binding is registered under Screen and the qualifier. A
    // request for ConnectionScreen itself would not find it.
    factory<Screen>(connectionScreenNamedQualifier) { (context: CarContext) ->
        ConnectionScreen(
            carContext = context,
        )
    }
    // Parameters are destructured by position: the call must be parametersOf(carContext,
    // driveMode), in that order. The DriveMode becomes the screen's settingType.
    factory<Screen>(settingScreenNamedQualifier) { (context: CarContext, driveMode: DriveMode) ->
        CarSettingScreen(
            carContext = context,
            settingType = driveMode,
        )
    }
    // A new controller for each resolution, bound to whichever CarContext the caller passes.
    factory { (context: CarContext) ->
        ForegroundServiceController(context = context)
    }
    factory {
        ConnectionTemplateData()
    }
    factory {
        // Named arguments make the order here independent of the constructor's order. Each value
        // is still resolved by its declared type.
        CarStartupPresenter(
            templateDate = get(),
            checkDlcUseCase = get(),
            loginUseCase = get(),
            downloadDestinationUseCase = get(),
            checkChangedCarInfoUseCase = get(),
            naviSdkInitializeUseCase = get(),
            startDortaLorAppUseCase = get(),
            checkFirstHipassSettingUseCase = get(),
            setFirstHipassSetupUseCase = get(),
            checkDriveAvailableMemoryUseCase = get(),
            getMinStorageSizeUseCase = get(),
            initAutoCacheDataUseCase = get(),
            autoNavigation = get(),
        )
    }
    // The car screens' analytics (SearchViewModel, DriveController) through one shared tracker.
    single(definition = SingleWrapperFactory)
    // The car screens' template data and presenters that this package's factory objects build.
    factory(definition = EmptyResultFactory)
    // Each of these objects is a Koin definition. As factories, they run again on every
    // resolution.
    factory(definition = DefaultConfigFactory)
    factory(definition = DefaultSettingsFactory)
    factory(definition = EmptyConfigFactory)
    factory(definition = DefaultStateFactory)
    factory(definition = DefaultWrapperFactory)
    factory(definition = EmptyFlagsFactory)
    factory(definition = CoreComponentsFactory)
    factory(definition = PairFactory)
    factory(definition = RouterFactory)
    factory(definition = WrapperFactory)
    factory(definition = AppStateFactory)
    factory { NaviFullRouteTemplateData() }
    // Arguments are positional. Each get() resolves the type Kotlin infers for that constructor
    // position, so a change to the constructor's parameters needs the same change here.
    factory { RouteListController(get(), get(), get(), get(), get(), get()) }
    // Five positional dependencies, each resolved from its inferred parameter type in the same way
    // as the line above.
    factory { PoiSearchViewModel(get(), get(), get(), get(), get()) }
    // The location use cases that AutoStartSafetyMonitor takes.
    factory { RequestCurrentLocationUseCase(get()) }
    // Like the request use case above, it wraps a single container-resolved dependency and is
    // rebuilt per resolution.
    factory { StopLocationUseCase(get()) }
    factory { ObserveCurrentLocationUseCase(get()) }
    // These two read the CarContext that their screen passes with parametersOf(carContext).
    factory(definition = CarNavigationFactory)
    factory(definition = CarSessionFactory)
    // NavigationSession injects this with parametersOf(carContext).
    factory<app.car.hardware.HardwareInfoProvider> { (context: CarContext) -> app.car.hardware.CarHardwareInfo(context) }
    // The guidance image providers draw for the car screen. Their CarContext is the one that
    // NaviScreen passes with parametersOf(carContext) when it resolves DriveController: Koin
    // reads a type it has no definition for from the parameters of the resolution under way.
    factory { LaneProvider(get()) }
    factory { HipassRenderer(get()) }
    factory { JcImageScaler(get()) }
    // NaviScreen injects this with parametersOf(carContext); the controller itself takes no
    // CarContext (only its image providers above read it), and all 84 dependencies come from get().
    factory {
        // Each get() is typed by its position in the constructor. Adding, removing or reordering a
        // constructor parameter means changing the count or order of these calls to match.
        DriveController(
            get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
            get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
            get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
            get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
            get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
            get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
            get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
        )
    }
}
