package app.di

import app.place2.MyPlaceViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

internal val routeViewMoudel = module {
    viewModel {
        // carOwnerEventSender resolves to the shared CarInfoTracker single when
        // navigationEngineModule is loaded.
        MyPlaceViewModel(
            repository = get(),
            carOwnerEventSender = get(),
            getCurrentAddressUseCase = get(),
            placeDestinationSaver = get(),
            localPreferences = get(),
            userPlaceFinder = get(),
            destinationManager = get()
        )
    }
}
