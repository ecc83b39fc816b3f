/*
 * Registers three mappers as factories, building a new instance per lookup, and three view models
 * whose arguments Koin resolves by type.
 */
package app.di6

import app.home.viewmodel.SearchBarViewModel
import app.popup3.ErrorReportViewModel
import app.popup3.PopupViewModel
import app.search.richlocation.NaviSettingsMapper
import app.search.store.MelneNoResultMapper
import app.speech.store.RecentRouteMapper
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

@JvmField
val viewmodelModule =
    module {
        factory { RecentRouteMapper() }
        factory { MelneNoResultMapper() }
        factory { NaviSettingsMapper() }
        // Each get() resolves the type of its constructor slot, so all eight must be bound in some
        // loaded module.
        viewModel {
            ErrorReportViewModel(
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get()
            )
        }
        viewModel { PopupViewModel() }
        viewModel { SearchBarViewModel(get()) }
    }
