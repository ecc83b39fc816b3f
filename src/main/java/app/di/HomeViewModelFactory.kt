/*
 * Registers HomeTabViewModel as a Koin view model with eleven dependencies passed by name, so
 * reordering its constructor parameters cannot mix them up. Koin resolves each one by type from
 * the loaded modules, and creation fails if any of them has no definition.
 */
package app.di

import app.tabs.HomeTabViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

internal val userPreferencesModule = module {
    viewModel {
        HomeTabViewModel(
            contextManager = get(),
            mainTabPageRepository = get(),
            hasNewInVoiceUseCase = get(),
            hasNewInCarIconUseCase = get(),
            hasNewInNoticeUseCase = get(),
            hasNewInEventUseCase = get(),
            hasNewInErrorReportUseCase = get(),
            hasNewInDriveTheme = get(),
            settingRepository = get(),
            hasNewInMapUseCase = get(),
            adRepository = get()
        )
    }
}
