package app.di4

import app.config.server.ServerEnvironment
import app.config.server.ServerEnvironmentImpl
import app.config3.ServiceUrlConfig
import app.config3.ServiceUrlConfigImpl
import app.flavor.FlavorStringProvider
import app.flavor.FlavorStringProviderImpl
import app.navigation.ScreenNavigator
import app.payment.request.RequestResultSource
import app.store.RequestResultStore
import com.kakao.t.sdk.SdkStage
import app.destination.repository.DeletePlaceUseCase
import app.drive4.ScrollViewModel
import app.location5.UpdateGpsBackgroundTypeUseCase
import app.screen.VerticalScreenRepository
import download.MapModeSetter
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * The app's screen navigator (one NavigatorImpl on the application context for the whole process),
 * the flavor's strings and the server environment that AppConfig reads.
 */
val naviAppBaseModules = module {
    single<ScreenNavigator> { NavigatorImpl(androidContext()) }
    single<FlavorStringProvider> { FlavorStringProviderImpl(androidContext()) }
    single<ServerEnvironment> { ServerEnvironmentImpl(androidContext()) }
    // The service urls, also the SdkStage that the payment SDK's init takes.
    single<SdkStage> { ServiceUrlConfigImpl(get()) } bind ServiceUrlConfig::class
    // Resolved by NavigatorImpl, AppApiImpl, LocationApiImpl and PlaceRepositoryImpl.
    factory { VerticalScreenRepository(get()) }
    factory { MapModeSetter(get()) }
    factory { UpdateGpsBackgroundTypeUseCase(get()) }
    factory { DeletePlaceUseCase(get()) }
    // One permission-result stream, shared by AAProjectionModeActivity and AutoConnectionModule.
    single<RequestResultSource> { RequestResultStore() }
    // One scroll-event holder, shared by ExternalSchemeViewController and the drive-report screen.
    single { ScrollViewModel() }
}
