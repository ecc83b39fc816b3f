/*
 * Builds the car owner tab from a shared scroll state and usage logger, seven section view models,
 * and a HomeViewModel that composes them. The scroll state and logger are singles, so there is one
 * of each per process. The sections are factories, so each new HomeViewModel gets fresh instances
 * of them.
 */
package app.di

import app.analytics4.CarOwnerLoggerImpl
import app.analytics4.UsageEventSender
import app.banner.CarOwnerScrollState
import app.banner.HomeViewModel
import app.carowner2.CarRankingCatalogViewModel
import app.carowner2.CarRankingViewModel
import app.carowner2.CarRankingViewModel2
import app.carowner2.ElectroSubsidyViewModel
import app.carowner2.HomeCarViewModel
import app.carowner2.PickListViewModel
import app.carowner2.StationViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

internal val carOwnerModules = module {
    // What HomeViewModel takes by type: the tab's own view models, its scroll state (shared with
    // AppApiImpl's action links) and its usage logger.
    single { CarOwnerScrollState() }
    // Registered only under the UsageEventSender interface, so HomeViewModel's usageEventSender =
    // get() resolves here, but asking for CarOwnerLoggerImpl by its class finds no definition.
    single<UsageEventSender> { CarOwnerLoggerImpl(get()) }
    // A factory builds a new instance on every get(), so two HomeViewModels never share a section
    // object.
    factory { HomeCarViewModel(get(), get(), get(), get(), get()) }
    factory { CarRankingCatalogViewModel(get()) }
    factory { StationViewModel(get(), get(), get()) }
    factory { CarRankingViewModel(get()) }
    factory { CarRankingViewModel2(get()) }
    factory { PickListViewModel(get(), get()) }
    factory { ElectroSubsidyViewModel(get()) }
    // carInfoRepository, localPreferences and resourceProvider are not defined in this module and
    // must come from other loaded modules; the other nine arguments match the definitions above.
    viewModel {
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
