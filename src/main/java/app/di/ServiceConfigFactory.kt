/*
 * Registers DriveInfoViewModel as a Koin view model; Koin resolves its one dependency by type.
 */
package app.di

import driveinfo.ui.DriveInfoViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

internal val carInfoModules = module {
    viewModel{ DriveInfoViewModel(get()) }
}
