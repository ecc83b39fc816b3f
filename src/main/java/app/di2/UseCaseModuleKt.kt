/*
 * Registers Koin definitions for use cases, loaders, providers and flows. Nearly every entry is a
 * factory, which runs its lambda anew on each request; most lambdas hand their own Scope as this,
 * plus the caller's ParametersHolder, to a Function2 object that does the lookups and
 * construction. Values a caller passes with parametersOf reach that object as its params argument.
 * Koin resolves lazily at request time, so the order of entries here does not matter, and an entry
 * may depend on one listed below it.
 */
package app.di2

import app.drive.usecase.CarConfigProvider
import app.drive.usecase.DriveRouteUseCase
import app.drive.usecase.GetGuideStateUseCase
import app.drive.usecase.RouteOptionsFetcher
import org.koin.dsl.module

// UseCaseModule - Koin를 사용하는 DI 모듈
val useCaseModule = module {

    // PreRouteUseCaseFactory - PreRouteUseCase 생성
    factory { params ->
        PreRouteUseCaseFactory.invoke(this, params)
    }

    // PoiByIdFetcherFactory - PoiByIdFetcher 생성
    factory { params ->
        PoiByIdFetcherFactory.invoke(this, params)
    }

    // BeehiveIdManagerFactory - BeehiveIdManager 생성
    factory { params ->
        BeehiveIdManagerFactory.invoke(this, params)
    }

    // AddressResolverFactory - AddressResolver 생성
    factory { params ->
        AddressResolverFactory.invoke(this, params)
    }

    // DistanceUpdaterFactory - DistanceUpdater 생성
    factory { params ->
        DistanceUpdaterFactory.invoke(this, params)
    }

    // OpenHourLoaderFactory - OpenHourLoader 생성
    factory { params ->
        OpenHourLoaderFactory.invoke(this, params)
    }

    // PoiDetailLoaderFactory - PoiDetailLoader 생성
    factory { params ->
        PoiDetailLoaderFactory.invoke(this, params)
    }

    // RouteImageFlowFactory - RouteImageFlow 생성
    factory { params ->
        RouteImageFlowFactory.invoke(this, params)
    }

    // SafetyGuideProviderFactory - SafetyGuideProvider 생성
    factory { params ->
        SafetyGuideProviderFactory.invoke(this, params)
    }

    // CitsSignalFlowFactory - CitsSignalFlow 생성
    factory { params ->
        CitsSignalFlowFactory.invoke(this, params)
    }

    // SafetyAroundProviderFactory - SafetyAroundProvider 생성
    factory { params ->
        SafetyAroundProviderFactory.invoke(this, params)
    }

    // GetCurrentAddressUseCaseFactory - GetCurrentAddressUseCase 생성
    factory { params ->
        GetCurrentAddressUseCaseFactory.invoke(this, params)
    }

    // GuideSignProviderFactory - GuideSignProvider 생성
    factory { params ->
        GuideSignProviderFactory.invoke(this, params)
    }

    // BusLaneFlowSourceFactory - BusLaneFlowSource 생성
    factory { params ->
        BusLaneFlowSourceFactory.invoke(this, params)
    }

    // AdviceDestinationUseCaseFactory - AdviceDestinationUseCase 생성
    factory { params ->
        AdviceDestinationUseCaseFactory.invoke(this, params)
    }

    // RouteInfoFlowProviderFactory - RouteInfoFlowProvider 생성
    factory { params ->
        RouteInfoFlowProviderFactory.invoke(this, params)
    }

    // AroundInfoLoaderFactory - AroundInfoLoader 생성
    factory { params ->
        AroundInfoLoaderFactory.invoke(this, params)
    }

    // GpsStatusUseCaseFactory - GpsStatusUseCase 생성
    factory { params ->
        GpsStatusUseCaseFactory.invoke(this, params)
    }

    // SetSoundContainerUseCaseFactory - SetSoundContainerUseCase 생성
    factory { params ->
        SetSoundContainerUseCaseFactory.invoke(this, params)
    }

    // The other factories of this package, which no module listed before.
    factory { params -> BackgroundUpdateUseCaseFactory.invoke(this, params) }
    // Each one-line entry does the same delegation as the commented ones above; only the Function2
    // object differs, and the return type its invoke declares is the type Koin files the
    // definition under.
    factory { params -> CheckGpsSettingUseCaseFactory.invoke(this, params) }
    factory { params -> DirSoundUseCaseFactory.invoke(this, params) }
    factory { params -> CurrentGpsUseCaseFactory.invoke(this, params) }
    factory { params -> SafetyZoneFlowProviderFactory.invoke(this, params) }
    factory { params -> LocationStatusProviderFactory.invoke(this, params) }
    factory { params -> RouteGuideStreamFactory.invoke(this, params) }
    factory { params -> FuelPoiSearcherFactory.invoke(this, params) }
    factory { params -> GetUnfinishedTripInfoFlowUseCaseFactory.invoke(this, params) }
    factory { params -> HighwayInfoFlowProviderFactory.invoke(this, params) }
    factory { params -> HighwayPoiFlowFactory.invoke(this, params) }
    factory { params -> LaneMergerFactory.invoke(this, params) }
    factory { params -> MakeTripUseCaseFactory.invoke(this, params) }
    factory { params -> MapScaleController2Factory.invoke(this, params) }
    factory { params -> TruckEnvMigratorFactory.invoke(this, params) }
    factory { params -> NearbyPoiSearcherFactory.invoke(this, params) }
    factory { params -> ChargerStationPickerFactory.invoke(this, params) }
    factory { params -> PoiResultProcessorFactory.invoke(this, params) }
    factory { params -> PoiSearchRankerFactory.invoke(this, params) }
    factory { params -> PoiDetailSorterFactory.invoke(this, params) }
    factory { params -> YugoEventFlowProviderFactory.invoke(this, params) }
    factory { params -> MapSettingApplierFactory.invoke(this, params) }
    factory { params -> NextRouteInfoFlowProviderFactory.invoke(this, params) }
    factory { params -> PlaceConfirmUseCaseFactory.invoke(this, params) }
    factory { params -> PoiLocationLoaderFactory.invoke(this, params) }
    factory { params -> PoiSearchSorterFactory.invoke(this, params) }
    factory { params -> DriveGuideFlowFactory.invoke(this, params) }
    factory { params -> RouteGuideUseCase2Factory.invoke(this, params) }
    factory { params -> RouteGuidanceFlowFactory.invoke(this, params) }
    factory { params -> PoiCategorySearchFactory.invoke(this, params) }
    factory { params -> PoiSearcherFactory.invoke(this, params) }
    factory { params -> RecentGpsUseCase2Factory.invoke(this, params) }
    factory { params -> RecentGpsUseCaseFactory.invoke(this, params) }
    factory { params -> ReleaseGuideUseCaseFactory.invoke(this, params) }
    factory { params -> RouteGuideUseCaseFactory.invoke(this, params) }
    factory { params -> RouteLocatorFactory.invoke(this, params) }
    factory { params -> SetCsIdUseCaseFactory.invoke(this, params) }
    factory { params -> HighwayServiceAreaFlowFactory.invoke(this, params) }
    factory { params -> HighwayRgFilterFactory.invoke(this, params) }
    factory { params -> GetSdkVersionUseCaseFactory.invoke(this, params) }
    factory { params -> SetSimulSpeedUseCaseFactory.invoke(this, params) }
    factory { params -> GuidancePairFlowProviderFactory.invoke(this, params) }
    factory { params -> SetDriveInfoUseCaseFactory.invoke(this, params) }
    factory { params -> UpdateDriveInfoUseCaseFactory.invoke(this, params) }
    factory { params -> GetDriveInfoUseCaseFactory.invoke(this, params) }
    factory { params -> StartGuidanceUseCaseFactory.invoke(this, params) }
    factory { params -> InitGuideUseCaseFactory.invoke(this, params) }
    factory { params -> GuideImageUseCaseFactory.invoke(this, params) }
    factory { params -> GetSdkInitStateUseCaseFactory.invoke(this, params) }
    factory { params -> StopDriveUseCaseFactory.invoke(this, params) }
    factory { params -> ResetDriveInfoUseCaseFactory.invoke(this, params) }
    factory { params -> OilStationFinderFactory.invoke(this, params) }
    factory { params -> StartDriveWithTripUseCaseFactory.invoke(this, params) }
    factory { params -> MapScaleControllerFactory.invoke(this, params) }
    factory { params -> PoiDetailMapperFactory.invoke(this, params) }
    factory { params -> CctvRouteUseCaseFactory.invoke(this, params) }
    factory { params -> RouteFeedbackUseCaseFactory.invoke(this, params) }
    factory { params -> GuidanceSummaryProviderFactory.invoke(this, params) }
    factory { params -> TripleDependencyFactoryC.invoke(this, params) }
    // The only single in the module: Koin runs this lambda on the first request, keeps that
    // instance for the module's lifetime and returns it to every later caller, so only the first
    // request's params can influence it and any state it holds is shared by everything that
    // resolves it.
    single { params -> NaviSettingManagerSingleton.invoke(this, params) }

    // The drive use cases that take their dependencies straight from the constructor.
    factory { GetGuideStateUseCase(get()) }
    // RouteOptionsFetcher takes no arguments, so this entry needs no other definition to be
    // loaded.
    factory { RouteOptionsFetcher() }
    // Each bare get() gets its type from the constructor parameter at that position and is
    // resolved in this scope only when the factory runs.
    factory { CarConfigProvider(get()) }
    // Seven lookups run in parameter order on every request; if any of the seven types lacks a
    // loaded definition, Koin throws and no DriveRouteUseCase is created. Changing the
    // constructor's parameter types needs no edit here as long as each new type is registered.
    factory { DriveRouteUseCase(get(), get(), get(), get(), get(), get(), get()) }

    // The coordinate conversions CoordinateConverter injects, and the tag screens' destinations.
    factory { app.location5.ConvertWgs84ToKatecUseCase(get()) }
    // These three entries use fully qualified names rather than imports; each use case takes one
    // dependency resolved from the scope when the factory runs.
    factory { app.location5.ConvertKatecToWgs84UseCase(get()) }
    // TagDestinationsUseCase, like the two converters, is a factory, so each injection gets its
    // own instance.
    factory { app.destination.repository.TagDestinationsUseCase(get()) }
}
