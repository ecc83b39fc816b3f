package app.di

import app.tabs.HomeTabViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

internal val userPreferencesModule = module {
    viewModel {
        // Each get() resolves by the parameter's type. A missing definition fails only when this
        // ViewModel is first created, not at startup.
        HomeTabViewModel(
            resourceProvider = get(),
            tabManager = get(),
            soundContentUpdateCheck = get(),
            carIconNeedsUpdate = get(),
            notificationTimeCheck = get(),
            eventUpdateNeeded = get(),
            errorCaptureCleaner = get(),
            hasNewThemeBadge = get(),
            appSettings = get(),
            mapUpdateCheck = get(),
            bannerRepository = get()
        )
    }
}
