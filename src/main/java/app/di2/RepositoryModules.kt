package app.di2

import app.blackbox3.BlackBoxManager
import app.blackbox3.DriveGuideController
import app.blackbox3.DriveInfoStore
import app.blackbox3.DriveSdkImpl
import app.blackbox3.EtcRouteRepository
import app.blackbox3.GpsRepositoryImpl
import app.blackbox3.NaviDriveBridge
import app.blackbox3.NaviSdkFacade
import app.blackbox3.PoiRepositoryImpl
import app.blackbox3.PreRouteRepository
import app.common3.BlackBoxRecorder
import app.common3.GuideController
import app.common3.GuideDataUpdater
import app.common3.LocationProvider2
import app.common3.NaviEngine
import app.common3.NaviRepository
import app.common3.NaviSdkApi
import app.common3.NaviSdkLifecycle
import app.common3.PreRouteApi
import app.common3.RemoteLogService
import app.navi.settings3.AppSettings
import app.navi.settings3.NaviSettingWrapper
import app.remote.EtcService
import app.remote.PoiRemoteDataSource
import app.remote.PoiService
import app.remote.RouteSearchService as PreRouteDataSource
import cache.PoiPlaceCacheDataSource
import org.koin.dsl.module

/**
 * Each single is created lazily on its first request and then shared, so the order of declarations
 * does not matter: DriveGuideController can ask for GuideDataUpdater, which is declared further
 * down.
 */
val repositoryModule = module {

    single<NaviSdkLifecycle> {
        NaviSdkFacade()
    }

    single<GuideController> {
        // The updater is resolved by its interface type, so this controller receives the same
        // DriveInfoStore instance that other consumers get.
        DriveGuideController(get<GuideDataUpdater>())
    }

    single<LocationProvider2> {
        GpsRepositoryImpl()
    }

    single<NaviRepository> {
        NaviDriveBridge()
    }
    single<GuideDataUpdater> {
        DriveInfoStore()
    }
    single<RemoteLogService> {
        EtcRouteRepository(get<EtcService>())
    }
    // Registered under its concrete type so that PoiRepositoryImpl's
    // get<PoiPlaceCacheDataSource>() resolves to this one shared cache.
    single { PoiPlaceCacheDataSource() }
    single<NaviSdkApi> {
        // PoiService, NaviSettingWrapper and PoiRemoteDataSource have to come from another module
        // in the same Koin container, or creation fails when this is first requested.
        PoiRepositoryImpl(
            get<PoiService>(),
            get<NaviSettingWrapper>(),
            get<PoiPlaceCacheDataSource>(),
            get<PoiRemoteDataSource>()
        )
    }

    single<PreRouteApi> {
        // PreRouteDataSource is an import alias, so the lookup is for RouteSearchService.
        PreRouteRepository(get<PreRouteDataSource>())
    }

    single<NaviEngine> {
        DriveSdkImpl()
    }

    single<BlackBoxRecorder> {
        // The untyped get() takes its type from BlackBoxManager's first constructor parameter.
        BlackBoxManager(get(), get<AppSettings>())
    }
}
