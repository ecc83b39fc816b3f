/*
 * Registers TagViewModel with a place use case, a destination repository and a home logger, each
 * passed by name and resolved by type.
 */
package app.di

import app.place2.TagViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

internal val placeTagEditModule = module {
    viewModel {
        TagViewModel(
            myPlaceUseCase = get(),
            destinationRepository = get(),
            homeLogger = get()
        )
    }
}
