/*
 * Declares the Koin module for error report storage and use cases, logout and session helpers,
 * permission checkers, config and network API services. Factory definitions build a new object on
 * every lookup, while single definitions are built once and then reused. Each get() is resolved by
 * Koin from the definitions loaded at start-up, so every dependency asked for here must be
 * registered in some loaded module. All the API services come from the ApiServiceProvider, which
 * this module uses but does not define.
 */
package app.di6

import app.api.BeehiveApi
import app.api.DlcApi
import app.api.MiscApi
import app.api.ReportApi
import app.api5.ApiServiceProvider
import app.data.AppCompositeConfig
import app.data.CompositeConfig
import app.errorreport.usecase.ClearErrorReportSelection
import app.errorreport.usecase.DeleteAllErrorReportsUseCase
import app.errorreport.usecase.DeleteErrorReportItemUseCase
import app.errorreport.usecase.DeleteUselessInfoFileUseCase
import app.errorreport.usecase.ErrorReportCountSetter
import app.errorreport.usecase.ErrorReportCountUseCase
import app.errorreport.usecase.ErrorReportItemListUseCase
import app.errorreport2.ErrorReportStore
import app.image2.ImagePrefetcher
import app.navi.settings3.BlackBoxQualityProvider
import app.permission2.PermissionChecker
import app.dlc.check.PermissionChecker as DlcPermissionChecker
import app.logout.LogoutRepository
import app.navi.mapper.NaviRouteMapper
import app.remote.EtcService
import com.brisavik.navi.renewal.domain.usecase.report.CheckReportItemUseCase
import app.remote.PoiRemoteDataSource
import app.remote.PoiService
import app.remote.RouteSearchService
import context.ContextManager
import logout.LogoutUseCase
import session.ClearSession
import errorreport.ErrorReportRepository
import errorreport2.ErrorReportItemRepository
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

object DataSourceModule {
    @JvmField
    val dataSourceModule = module {
        // Factory, so each injection gets a new ErrorReportStore, with both constructor arguments
        // resolved by type.
        factory { ErrorReportStore(get(), get()) }
        factory { ErrorReportRepository(get()) }
        // The saved error reports (frame images) that the report screens list and delete.
        factory { ErrorReportItemRepository(get()) }
        factory { NaviRouteMapper() }
        factory { DeleteUselessInfoFileUseCase(get()) }
        factory { DeleteAllErrorReportsUseCase(get(), get()) }
        factory { DeleteErrorReportItemUseCase(get(), get(), get()) }
        // Fully qualified because the imported name ErrorReportRepository already refers to a
        // class in another package, so the two can both be registered.
        factory { app.errorreport3.ErrorReportRepository(get(), get(), get(), get()) }
        factory { ErrorReportItemListUseCase(get(), get()) }
        factory { ErrorReportCountSetter(get()) }
        factory { CheckReportItemUseCase() }
        factory { ClearErrorReportSelection() }
        factory { ErrorReportCountUseCase() }
        factory { BlackBoxQualityProvider(get()) }
        // androidContext() only works if the Android context was given to Koin at start-up;
        // without it, resolving this definition fails.
        single { ImagePrefetcher(androidContext()) }
        single { ContextManager(get()) }
        // Each interface below is turned into a service once by the shared ApiServiceProvider, so
        // every consumer gets the same service object.
        single { get<ApiServiceProvider>().createService(MiscApi::class.java) }
        single { get<ApiServiceProvider>().createService(BeehiveApi::class.java) }
        single { get<ApiServiceProvider>().createService(ReportApi::class.java) }
        single { get<ApiServiceProvider>().createService(DlcApi::class.java) }
        single { get<ApiServiceProvider>().createService(EtcService::class.java) }
        single { get<ApiServiceProvider>().createService(PoiService::class.java) }
        single { get<ApiServiceProvider>().createService(PoiRemoteDataSource::class.java) }
        single { get<ApiServiceProvider>().createService(RouteSearchService::class.java) }
        single { PermissionChecker(get()) }
        // A different class from the PermissionChecker above; the import alias keeps the two names
        // apart so each gets its own singleton.
        single { DlcPermissionChecker(get()) }
        factory { LogoutRepository(get()) }
        factory { LogoutUseCase(get()) }
        factory { ClearSession(get()) }
        // Bound to the CompositeConfig type, so callers must ask for CompositeConfig rather than
        // AppCompositeConfig to get this instance.
        single<CompositeConfig> { AppCompositeConfig() }
    }
}
