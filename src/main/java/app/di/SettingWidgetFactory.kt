/*
 * Registers the widget settings package's WidgetSettingViewModel, which needs no dependencies, as
 * a Koin view model.
 */
package app.di

import com.brisavik.navi.home.ui.more.widget.setting.WidgetSettingViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

internal val widgetSettingModule = module {
    viewModel { WidgetSettingViewModel() }
}
