/*
 * Wires the health check and home view models, the use cases they consume, and the feature flag
 * stack. The use cases are factories, so each injection gets a new one. The flag pieces are
 * singles shared by every consumer, and Koin creates them lazily on first request, not when the
 * module loads.
 */
package app.di

import app.destination.repository.PlaceDestinationSaver
import app.devsettings.DevPrefs
import app.devsettings.DevSettingsStore
import app.devsettings.DevSettingsStoreImpl
import app.devsettings.FeatureFlagService
import app.devsettings.FirebaseRemoteFlagSource
import app.devsettings.FlagLabCache
import app.devsettings.InMemoryFlagLabCache
import app.devsettings.RemoteFirstRepository
import app.devsettings.RemoteFlagSource
import app.drive.usecase.RouteOptionProvider
import app.inject.HomeViewModel
import app.lab2.FeatureFlagProvider
import app.lab2.Initializer
import app.lab2.LabFeatureManager
import app.lab2.LaboratoryManager
import app.lab2.LaboratoryRepository
import app.map2.CarInfoSyncUseCase
import app.map2.CheckDriveAvailableMemoryUseCase
import app.map2.ShareMessageToPlaceInfoUseCase
import navi.health.popup.HealthCheckViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.binds
import org.koin.dsl.module

internal val settingsModule = module {
    viewModel { HealthCheckViewModel(get()) }

    // MainActivity's job view model (the startup steps and the external scheme handler) and what
    // its scheme handler is built from.
    viewModel {
        // shareMessageToPlaceInfoUseCase and checkDriveAvailableMemoryUseCase resolve to the
        // factories below, so each HomeViewModel gets its own instances of them.
        HomeViewModel(
            destinationRepository = get(),
            shareMessageToPlaceInfoUseCase = get(),
            homePrefRepository = get(),
            naviSettingRepository = get(),
            settingRepository = get(),
            placeRepository = get(),
            actionLink = get(),
            checkDriveAvailableMemoryUseCase = get(),
            setRecentDestinationUseCase = get(),
            getDefaultRouteOptionUseCase = get(),
            baseLogger = get()
        )
    }
    factory { ShareMessageToPlaceInfoUseCase(get(), get()) }
    factory { CheckDriveAvailableMemoryUseCase(get(), get()) }
    factory { CarInfoSyncUseCase(get(), get(), get(), get()) }
    factory { PlaceDestinationSaver(get(), get()) }
    factory { RouteOptionProvider(get()) }

    // Feature flags and the laboratory: remote config first, the in-memory cache, the developer
    // overrides, and the one manager that answers for all four of its interfaces.
    single { DevPrefs(androidContext()) }
    // Registered only under DevSettingsStore, so asking for DevSettingsStoreImpl by its class
    // finds no definition.
    single<DevSettingsStore> { DevSettingsStoreImpl(get()) }
    single<RemoteFlagSource> { FirebaseRemoteFlagSource() }
    single<FlagLabCache> { InMemoryFlagLabCache() }
    // Koin matches the three arguments by parameter type, so they must use the types the singles
    // above are registered under, such as RemoteFlagSource and FlagLabCache, not the
    // implementation classes.
    single<FeatureFlagService> { RemoteFirstRepository(get(), get(), get()) }
    // binds adds the four interfaces as extra keys for this same single, so a request for any of
    // them returns this one LabFeatureManager instance.
    single { LabFeatureManager(get(), get()) } binds arrayOf(
        FeatureFlagProvider::class,
        LaboratoryManager::class,
        LaboratoryRepository::class,
        Initializer::class,
    )
}
