package app.di6

import app.api.BeehiveApi
import app.api.DlcApi
import app.api.MiscApi
import app.api.ReportApi
import app.api5.ApiServiceProvider
import app.data.AppCompositeConfig
import app.data.CompositeConfig
import app.errorreport2.ErrorReportStore
import app.image2.ImagePrefetcher
import app.navi.settings3.BlackBoxQualityProvider
import app.permission2.PermissionChecker
import app.dlc.check.PermissionChecker as DlcPermissionChecker
import app.logout.LogoutRepository
import app.remote.EtcService
import app.remote.PoiRemoteDataSource
import app.remote.PoiService
import app.remote.RouteSearchService
import context.ContextManager
import logout.LogoutUseCase
import session.ClearSession
import errorreport.ErrorReportRepository
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

object DataSourceModule {
    @JvmField
    val dataSourceModule = module {
        // factory builds a new instance on every injection, unlike single.
        factory { ErrorReportStore(get(), get()) }
        factory { ErrorReportRepository(get()) }
        factory { BlackBoxQualityProvider(get()) }
        // androidContext() throws unless Koin was started with an Android context.
        single { ImagePrefetcher(androidContext()) }
        single { ContextManager(get()) }
        // Needs an ApiServiceProvider binding; each API service is created once, then reused.
        single { get<ApiServiceProvider>().createService(MiscApi::class.java) }
        single { get<ApiServiceProvider>().createService(BeehiveApi::class.java) }
        single { get<ApiServiceProvider>().createService(ReportApi::class.java) }
        single { get<ApiServiceProvider>().createService(DlcApi::class.java) }
        single { get<ApiServiceProvider>().createService(EtcService::class.java) }
        single { get<ApiServiceProvider>().createService(PoiService::class.java) }
        single { get<ApiServiceProvider>().createService(PoiRemoteDataSource::class.java) }
        single { get<ApiServiceProvider>().createService(RouteSearchService::class.java) }
        single { PermissionChecker(get()) }
        single { DlcPermissionChecker(get()) }
        factory { LogoutRepository(get()) }
        factory { LogoutUseCase(get()) }
        factory { ClearSession(get()) }
        single<CompositeConfig> { AppCompositeConfig() }
    }
}
