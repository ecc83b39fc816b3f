package app.di

import app.place2.PlaceHomeViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

internal val viewModels = module {
    viewModel {
        // carOwnerEventSender is the same shared instance the other place view models receive.
        PlaceHomeViewModel(repository = get(), carOwnerEventSender = get())
    }
}
