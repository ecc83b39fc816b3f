package app.di

import app.destination.repository.PlaceDestinationSaver
import app.drive.usecase.RouteOptionProvider
import app.inject.HomeViewModel
import app.map2.CheckDriveAvailableMemoryUseCase
import app.map2.ShareMessageToPlaceInfoUseCase
import navi.health.popup.HealthCheckViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

internal val settingsModule = module {
    // Created per owner. Its one dependency comes from the container by type.
    viewModel { HealthCheckViewModel(get()) }

    // MainActivity's job view model (the startup steps and the external scheme handler) and what
    // its scheme handler is built from.
    viewModel {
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
    factory { PlaceDestinationSaver(get(), get()) }
    factory { RouteOptionProvider(get()) }
}
