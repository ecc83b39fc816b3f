package app.di

import navi.health.popup.HealthCheckViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

internal val settingsModule = module {
    // Created per owner. Its one dependency comes from the container by type.
    viewModel { HealthCheckViewModel(get()) }
}
