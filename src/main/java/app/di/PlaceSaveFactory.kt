/*
 * Registers NorleLixViewModel as a Koin view model; Koin resolves each of its four positional
 * arguments by the constructor's parameter type.
 */
package app.di

import app.drive4.NorleLixViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

internal val placeSaveModule = module {
    viewModel {
        NorleLixViewModel(
            get(),
            get(),
            get(),
            get()
        )
    }
}
