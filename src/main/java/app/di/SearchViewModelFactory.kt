package app.di

import app.destination.repository.DestinationManager
import app.destination.repository.UserPlaceFinder
import app.guidance.CctvPlayerUrlFetcher
import app.map.place.MapViewModel
import app.map2.MapAdvertisementPinUseCase
import app.place2.MyPlaceViewModel
import app.place2.PlaceHomeViewModel
import app.route.filter.ContextResources
import app.route.filter.ResourceProvider
import app.search3.HistoryUseCase
import app.search3.SearchFacade
import app.search3.SuggestionUseCase
import app.tabs.MainTabGroups
import app.tabs.TabManager
import com.brisavik.navi.home.ui.main.PageNavigationViewModel
import com.brisavik.navi.home.ui.more.map.MapSettingViewModel
import home.search.bottomsheet.SearchBottomSheetViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import search.keyword.SearchViewModel
import search.keyword.SearchViewModel2

internal val viewModels = module {
    viewModel {
        // carOwnerEventSender is the same shared instance the other place view models receive.
        PlaceHomeViewModel(repository = get(), carOwnerEventSender = get())
    }

    // The main screen's tabs: one TabManager for the process, since its page updates are shared.
    single { MainTabGroups(androidContext()) }
    single { TabManager(get(), get(), get()) }

    // What the map, place and search view models are built from.
    single<ResourceProvider> { ContextResources(androidContext()) }
    factory { SearchFacade(get()) }
    factory { HistoryUseCase(get(), get(), get()) }
    factory { SuggestionUseCase(get(), get()) }
    factory { DestinationManager(get()) }
    factory { UserPlaceFinder(get()) }
    factory { CctvPlayerUrlFetcher(get(), get()) }
    factory { MapAdvertisementPinUseCase(get()) }

    // The main activity's shared view models (its fragments take them with activityViewModel()).
    viewModel { PageNavigationViewModel(get()) }
    viewModel { MapViewModel(get(), get(), get(), get(), get(), get(), get(), get()) }
    viewModel { MyPlaceViewModel(get(), get(), get(), get(), get(), get(), get()) }
    viewModel { MapSettingViewModel() }
    // The saved places and bookmark screens' view model (app.home.myplace).
    viewModel { app.home.myplace.MyPlaceViewModel(get()) }

    // The keyword and category search screens.
    viewModel { SearchViewModel2(get(), get(), get(), get(), get(), get()) }
    viewModel { SearchViewModel(get(), get(), get(), get(), get(), get(), get()) }
    viewModel { SearchBottomSheetViewModel() }
}
