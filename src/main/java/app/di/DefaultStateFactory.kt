/*
 * Registers the route package's WidgetSettingViewModel, which has no dependencies, under an alias
 * because widgetSettingModule registers a different class with the same name.
 */
package app.di

import app.viewmodel.route.WidgetSettingViewModel as RouteWidgetSettingViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

internal val webViewNaviResultClassModule = module {
    viewModel { RouteWidgetSettingViewModel() }
}
