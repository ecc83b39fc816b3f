/*
 * Koin module supplying the search and car-owner view models.
 */
package di.modules

import app.search6.PoiSearchUseCase
import app.search6.SearchHistoryUseCase
import carowner.CarOwnerViewModel
import com.brisavik.bridge.carowner.search.presentation.SearchViewModel2
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val presentationModules =
    module {
        // A plain factory, not viewModel: every request builds a new instance outside any
        // ViewModelStore.
        factory {
            SearchViewModel2(get<PoiSearchUseCase>(), get<SearchHistoryUseCase>())
        }
        // The composite unpaid lookup (MoreScreen, CompositeBaseViewModel).
        viewModel { CarOwnerViewModel(get()) }
    }
