/*
 * Registers RecallViewModel as a Koin view model and injects its car owner and user car
 * repositories by name.
 */
package app.di

import app.recall.RecallViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

internal val tagRepositoryModule = module {
    viewModel {
        RecallViewModel(
            carOwnerRepository = get(),
            userCarRepository = get()
        )
    }
}
