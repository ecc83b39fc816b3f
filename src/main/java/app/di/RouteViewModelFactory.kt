/*
 * Registers MyPlaceViewModel as a Koin view model and passes its seven dependencies by name, so
 * the wiring stays correct if the constructor's parameter order changes. Koin resolves each
 * dependency by type from the loaded modules.
 */
package app.di

import app.place2.MyPlaceViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

internal val routeViewMoudel = module {
    viewModel {
        // homeLogger resolves to the shared CarInfoTracker single when
        // navigationEngineModule is loaded.
        MyPlaceViewModel(
            destinationRepository = get(),
            homeLogger = get(),
            recentGpsPoiUseCase = get(),
            setRecentDestinationUseCase = get(),
            homePrefRepository = get(),
            diffHomeWorkPlaceUseCase = get(),
            myPlaceUseCase = get()
        )
    }
}
