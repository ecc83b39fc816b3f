/*
 * Declares the domain Koin module, binding the provider objects in this package to the types they
 * return. Seven entries are singletons, created on first request and reused afterwards, while the
 * other fifteen are factories that build a new instance on every lookup. Dependencies are resolved
 * by type only when an instance is requested, so the order of entries does not matter. Every type
 * a provider asks for must still be defined in some loaded module.
 */
@file:JvmName("DomainModuleHolder")

package app.di8

import org.koin.core.module.Module
import org.koin.dsl.module

val domainModule: Module = module {
    single(definition = PrineVikRepositoryFactory)
    single(definition = NaviSdkInitializerProvider)
    single(definition = ErrorCapturePathsProvider)
    single(definition = DmcServiceClientProvider)
    single(definition = AutoDriveStarterProvider)
    single(definition = CarMapRendererProvider)
    factory(definition = SaveSearchKeywordUseCaseFactory)
    factory(definition = HomePoiUseCaseFactory)
    factory(definition = WorkPoiLoaderFactory)
    factory(definition = HomePoiCacheUseCaseFactory)
    factory(definition = WorkPoiCacheUseCaseFactory)
    factory(definition = MyHomeMyWorkCacheUseCaseFactory)
    factory(definition = DriveWaitUseCaseFactory)
    factory(definition = BlockGuideUseCaseFactory)
    single(definition = PoiRepositoryProvider)
    factory(definition = PrineVikFinisherFactory)
    factory(definition = PrineVikReporterFactory)
    factory(definition = ErrorReportNotifierFactory)
    factory(definition = ErrorReportImageSaverFactory)
    factory(definition = VoiceRestAreaUseCaseFactory)
    factory(definition = AppScreenVisibilityUseCaseFactory)
    factory(definition = IsSavedPlaceUseCaseFactory)
}
