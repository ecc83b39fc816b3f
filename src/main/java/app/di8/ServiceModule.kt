/*
 * Registers the dependency bindings for a Koin Module. Fifteen types are bound with single, so one
 * shared instance is built and reused. The other seventy-two are bound with factory, so Koin
 * builds a new instance on every lookup. In each binding, the type argument is the lookup key. The
 * definition object is what Koin calls, with the requesting scope and parameters, to build the
 * instance. Running invoke only records these definitions; no instance exists until something
 * later asks for one of these types.
 */
package app.di8

import app.auto.drive.AutoDriveStarter
import app.auto.drive.ErrorCapturePaths
import app.auto.drive.NaviSdkInitializer
import app.autodrive.AppScreenVisibilityUseCase
import app.autodrive.AutoLoginRetryUseCase
import app.autodrive.AutoMapFontSizeUpdater
import app.autodrive.AutoMapFontSizeUseCase
import app.autodrive.AutoMapScaleRatioUseCase
import app.autodrive.AutoMapScaleUpdater
import app.autodrive.AutoSafetyDriveChecker
import app.autodrive.AutoSettingMinStorageUseCase
import app.autodrive.AutoSettingUseCase
import app.autodrive.BlockGuideUseCase
import app.autodrive.PrineVikFinisher
import app.autodrive.PrineVikReporter
import app.autodrive.CachedFavoritePoiListUseCase
import app.autodrive.CachedSearchSuggestListUseCase
import app.autodrive.CarInsuranceCheckUseCase
import app.autodrive.CheckCarInfoUseCase
import app.autodrive.CheckDlcUseCase
import app.autodrive.CheckFirstHipassSettingUseCase
import app.autodrive.ConnectorTypeListUseCase
import app.autodrive.DestinationDownloader
import app.autodrive.DriveWaitUseCase
import app.autodrive.ElapsedPairMapper
import app.autodrive.ErrorReportCreator
import app.autodrive.ErrorReportImageSaver
import app.autodrive.ErrorReportNotifier
import app.autodrive.FavoritePoiListUseCase
import app.autodrive.FuelTypeUseCase
import app.autodrive.HomePoiCacheUseCase
import app.autodrive.HomePoiUseCase
import app.autodrive.InitAutoDataUseCase
import app.autodrive.InitNaviSdkUseCase
import app.autodrive.InsuranceDataUseCase
import app.autodrive.IsLoggedInUseCase
import app.autodrive.IsNetworkWifiUseCase
import app.autodrive.IsSavedPlaceUseCase
import app.autodrive.LoginUseCase
import app.autodrive.MapCameraModeUpdater
import app.autodrive.MapCameraModeUseCase
import app.autodrive.MuteUseCase
import app.autodrive.MyHomeMyWorkCacheUseCase
import app.autodrive.NotificationChannelUseCase
import app.autodrive.PlaceDeleter
import app.autodrive.PoiConfirmLoader
import app.autodrive.PoiKeywordSearch
import app.autodrive.PoiSearcher
import app.autodrive.RecentDestinationListProvider
import app.autodrive.RecentDestinationProvider
import app.autodrive.RecentDestinationSaver
import app.autodrive.RecentDestinationsUseCase
import app.autodrive.RouteFeedbackUseCase
import app.autodrive.RoutePoster
import app.autodrive.RouteQueryService
import app.autodrive.SaveSearchKeywordUseCase
import app.autodrive.SavePlaceUseCase
import app.autodrive.SearchSuggestListUseCase
import app.autodrive.SearchTextSuggestListUseCase
import app.autodrive.SetCarInsuranceDataUseCase
import app.autodrive.SetFirstHipassSetupUseCase
import app.autodrive.SetMuteUseCase
import app.autodrive.SetNotificationChannelCreatedUseCase
import app.autodrive.SoundContentsSexUseCase
import app.autodrive.SoundVolumeSetter
import app.autodrive.SoundVolumeUseCase
import app.autodrive.StartDriveTrackingUseCase
import app.autodrive.TrackingDriveEnder
import app.autodrive.UpdateDestinationVisitDateUseCase
import app.autodrive.ViewImageDisplayUseCase
import app.autodrive.VoiceModeToggle
import app.autodrive.VoiceModeUseCase
import app.autodrive.VoiceRestAreaUseCase
import app.autodrive.WorkPoiCacheUseCase
import app.autodrive.WorkPoiLoader
import app.carmap.render.CarMapRenderer
import app.jalvalin.DmcServiceClient
import app.core.AnalyticsLogger
import app.core.AppEnvironment
import app.core.PrineVikService
import app.core.GpsResolver
import app.core.InsuranceTrackingService
import app.core.LoginService
import app.core.PlaceRepository
import app.core.SearchSuggestRepository
import app.core.SettingsStore
import app.navigation.model2.AutoPlatform
import org.koin.core.module.Module

/**
 * Implementing Function1<Module, Unit> gives invoke the same shape as Koin's Module.() -> Unit
 * declaration type. This object can therefore be passed anywhere such a declaration lambda is
 * accepted.
 */
internal object ServiceModule : Function1<Module, Unit> {
    /**
     * The order of these calls does not affect wiring. Koin resolves a definition's own
     * dependencies only when that instance is built. A factory may therefore rely on a single
     * declared above or below it. What matters is that the dependency is declared in the loaded
     * modules by the time of the lookup; otherwise Koin fails at that lookup with a
     * missing-definition error.
     */
    override fun invoke(module: Module) {
        // Shared instances, created once in the root scope
        module.single<AutoPlatform>(definition = SingleServiceTypeGetter)
        // The explicit type argument is the only key registered. The instance is found by asking
        // for LoginService. Asking for whatever concrete class UserRepositoryProvider returns
        // finds nothing, because no secondary binding is added.
        module.single<LoginService>(definition = UserRepositoryProvider)
        module.single<AppEnvironment>(definition = SingleAppRepositoryGetter)
        module.single<GpsResolver>(definition = NavigationProvider)
        module.single<PlaceRepository>(definition = PoiRepositoryProvider)
        module.single<SearchSuggestRepository>(definition = SearchRepositoryProvider)
        module.single<SettingsStore>(definition = EnvironmentRepositoryProvider)
        // A single's definition runs at most once per Koin context, and no createdAtStart flag is
        // set. The instance is therefore built on first lookup, not at startup, and any exception
        // thrown by the definition surfaces at that first lookup.
        module.single<AnalyticsLogger>(definition = SingleAutoTrackerGetter)
        module.single<InsuranceTrackingService>(definition = SingleCarInsuranceGetter)
        module.single<PrineVikService>(definition = PrineVikRepositoryFactory)
        // State held inside any of these singles is seen by every factory-built object that
        // receives it. Use cases below that share a single also share its state, even though each
        // use case object is new.
        module.single<NaviSdkInitializer>(definition = NaviSdkInitializerProvider)
        module.single<ErrorCapturePaths>(definition = ErrorCapturePathsProvider)
        module.single<DmcServiceClient>(definition = DmcServiceClientProvider)
        module.single<AutoDriveStarter>(definition = AutoDriveStarterProvider)
        module.single<CarMapRenderer>(definition = CarMapRendererProvider)

        // Use cases, created anew on every request
        module.factory<InitNaviSdkUseCase>(definition = InitNaviSdkUseCaseFactory)
        // Koin runs LoginUseCaseFactory again on each get or inject of LoginUseCase. Two callers
        // therefore each receive the result of a separate definition call. Only the singles those
        // results pull in are shared.
        module.factory<LoginUseCase>(definition = LoginUseCaseFactory)
        module.factory<AutoLoginRetryUseCase>(definition = AutoLoginRetryUseCaseFactory)
        module.factory<UpdateDestinationVisitDateUseCase>(definition = UpdateDestinationVisitDateUseCaseFactory)
        module.factory<IsLoggedInUseCase>(definition = IsLoggedInUseCaseFactory)
        module.factory<CheckFirstHipassSettingUseCase>(definition = CheckFirstHipassSettingUseCaseFactory)
        module.factory<SetFirstHipassSetupUseCase>(definition = SetFirstHipassSetupUseCaseFactory)
        module.factory<FuelTypeUseCase>(definition = FuelTypeUseCaseFactory)
        module.factory<ConnectorTypeListUseCase>(definition = ConnectorTypeListUseCaseFactory)
        module.factory<CheckDlcUseCase>(definition = CheckDlcUseCaseFactory)
        module.factory<DestinationDownloader>(definition = DestinationDownloaderFactory)
        module.factory<CheckCarInfoUseCase>(definition = CheckCarInfoUseCaseFactory)
        module.factory<SearchSuggestListUseCase>(definition = SearchSuggestListUseCaseFactory)
        // A definition object need not share its type's name. CachedSearchSuggestListUseCase is
        // built by ReportDependentFactory, and SearchTextSuggestListUseCase by
        // ReportDependentFactoryW. To find out how a type is built, follow the definition
        // argument, not the type name.
        module.factory<CachedSearchSuggestListUseCase>(definition = ReportDependentFactory)
        module.factory<SearchTextSuggestListUseCase>(definition = ReportDependentFactoryW)
        // InitAutoDataUseCase, SoundContentsSexUseCase and PoiKeywordSearch likewise use
        // differently named definitions. Changing one of those objects changes construction for
        // every caller of that type at once, with no edit at the call sites.
        module.factory<InitAutoDataUseCase>(definition = TwoDependencyFactoryX)
        module.factory<SoundContentsSexUseCase>(definition = EnvironmentDependentFactoryY)
        module.factory<PoiKeywordSearch>(definition = SettingsDependentFactory)
        module.factory<SaveSearchKeywordUseCase>(definition = SaveSearchKeywordUseCaseFactory)
        module.factory<HomePoiUseCase>(definition = HomePoiUseCaseFactory)
        module.factory<WorkPoiLoader>(definition = WorkPoiLoaderFactory)
        module.factory<HomePoiCacheUseCase>(definition = HomePoiCacheUseCaseFactory)
        module.factory<WorkPoiCacheUseCase>(definition = WorkPoiCacheUseCaseFactory)
        module.factory<MyHomeMyWorkCacheUseCase>(definition = MyHomeMyWorkCacheUseCaseFactory)
        module.factory<RecentDestinationsUseCase>(definition = RecentDestinationsUseCaseFactory)
        module.factory<RecentDestinationListProvider>(definition = RecentDestinationListProviderFactory)
        module.factory<FavoritePoiListUseCase>(definition = FavoritePoiListUseCaseFactory)
        module.factory<CachedFavoritePoiListUseCase>(definition = CachedFavoritePoiListUseCaseFactory)
        module.factory<PoiSearcher>(definition = PoiSearcherFactory)
        module.factory<RouteQueryService>(definition = RouteQueryServiceFactory)
        module.factory<ViewImageDisplayUseCase>(definition = ViewImageDisplayUseCaseFactory)
        module.factory<PoiConfirmLoader>(definition = PoiConfirmLoaderFactory)
        module.factory<CarInsuranceCheckUseCase>(definition = CarInsuranceCheckUseCaseFactory)
        module.factory<InsuranceDataUseCase>(definition = InsuranceDataUseCaseFactory)
        module.factory<SetCarInsuranceDataUseCase>(definition = SetCarInsuranceDataUseCaseFactory)
        module.factory<StartDriveTrackingUseCase>(definition = StartDriveTrackingUseCaseFactory)
        // TrackingDriveEnder is built by ClientDependentFactory, separately from
        // StartDriveTrackingUseCase above. The two tracking objects are built independently, and
        // anything both must see has to live in a shared single.
        module.factory<TrackingDriveEnder>(definition = ClientDependentFactory)
        module.factory<AutoSettingUseCase>(definition = EnvironmentDependentFactoryV0)
        module.factory<AutoSettingMinStorageUseCase>(definition = EnvironmentDependentFactoryW0)
        module.factory<NotificationChannelUseCase>(definition = EnvironmentAndSettingsFactory)
        module.factory<SetNotificationChannelCreatedUseCase>(definition = EnvironmentDependentFactoryY0)
        // ElapsedPairMapper is still bound with factory, so it gets a fresh instance on each
        // lookup like every other binding in this group.
        module.factory<ElapsedPairMapper>(definition = EmptyFactory)
        module.factory<DriveWaitUseCase>(definition = DriveWaitUseCaseFactory)
        module.factory<BlockGuideUseCase>(definition = BlockGuideUseCaseFactory)
        module.factory<PrineVikFinisher>(definition = PrineVikFinisherFactory)
        module.factory<PrineVikReporter>(definition = PrineVikReporterFactory)
        // From here down to VoiceModeUseCase, related types are bound in pairs, each side with its
        // own definition object. Because both sides are factories built independently, a value
        // both sides must agree on has to be held by a single, never by either factory-built
        // object.
        module.factory<SetMuteUseCase>(definition = SetMuteUseCaseFactory)
        module.factory<MuteUseCase>(definition = MuteUseCaseFactory)
        module.factory<RecentDestinationProvider>(definition = RecentDestinationProviderFactory)
        module.factory<RecentDestinationSaver>(definition = RecentDestinationSaverFactory)
        module.factory<MapCameraModeUpdater>(definition = MapCameraModeUpdaterFactory)
        module.factory<MapCameraModeUseCase>(definition = MapCameraModeUseCaseFactory)
        module.factory<AutoMapScaleUpdater>(definition = AutoMapScaleUpdaterFactory)
        module.factory<AutoMapScaleRatioUseCase>(definition = AutoMapScaleRatioUseCaseFactory)
        module.factory<AutoMapFontSizeUpdater>(definition = AutoMapFontSizeUpdaterFactory)
        module.factory<AutoMapFontSizeUseCase>(definition = AutoMapFontSizeUseCaseFactory)
        module.factory<SoundVolumeSetter>(definition = SoundVolumeSetterFactory)
        module.factory<SoundVolumeUseCase>(definition = SoundVolumeUseCaseFactory)
        module.factory<VoiceModeToggle>(definition = VoiceModeToggleFactory)
        // VoiceModeUseCase is built by EnvironmentDependentFactory, not by a definition named
        // after it. This differs from its partner VoiceModeToggle on the line above.
        module.factory<VoiceModeUseCase>(definition = EnvironmentDependentFactory)
        module.factory<AutoSafetyDriveChecker>(definition = EnvironmentDependentFactoryU1)
        module.factory<IsNetworkWifiUseCase>(definition = EnvironmentDependentFactoryV1)
        // RoutePoster and RouteFeedbackUseCase use separate definitions, ServiceDependentFactoryW1
        // and ServiceDependentFactoryX1. Each lookup builds its own object.
        module.factory<RoutePoster>(definition = ServiceDependentFactoryW1)
        module.factory<RouteFeedbackUseCase>(definition = ServiceDependentFactoryX1)
        // Error reporting is spread over three factory types with separate definitions. A fresh
        // creator, notifier and image saver are built for each lookup. Nothing carries from one
        // report object to the next except through shared singles.
        module.factory<ErrorReportCreator>(definition = ThreeDependencyFactory)
        module.factory<ErrorReportNotifier>(definition = ErrorReportNotifierFactory)
        module.factory<ErrorReportImageSaver>(definition = ErrorReportImageSaverFactory)
        module.factory<VoiceRestAreaUseCase>(definition = VoiceRestAreaUseCaseFactory)
        module.factory<AppScreenVisibilityUseCase>(definition = AppScreenVisibilityUseCaseFactory)
        module.factory<IsSavedPlaceUseCase>(definition = IsSavedPlaceUseCaseFactory)
        module.factory<SavePlaceUseCase>(definition = SavePlaceUseCaseFactory)
        // A type with no binding in the loaded modules cannot be resolved by get or inject. Any
        // new type consumers request therefore needs its own line of this form.
        module.factory<PlaceDeleter>(definition = PlaceDeleterFactory)
    }
}
