package app.di

import app.banner.HomeViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

internal val carOwnerModules = module {
    viewModel {
        // Twelve dependencies, all resolved by type. Any missing definition fails when this
        // ViewModel is first requested, not at startup.
        HomeViewModel(
            homeCarViewModel = get(),
            carRankingCatalogViewModel = get(),
            stationViewModel = get(),
            carRankingViewModel = get(),
            carRankingViewModel2 = get(),
            pickListViewModel = get(),
            subsidyViewModel = get(),
            carInfoRepository = get(),
            localPreferences = get(),
            carOwnerScrollState = get(),
            resourceProvider = get(),
            usageEventSender = get()
        )
    }
}
