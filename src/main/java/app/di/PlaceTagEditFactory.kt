/*
 * Registers TagEditViewModel, which takes no dependencies, as a Koin view model.
 */
package app.di

import com.brisavik.navi.home.ui.place.tag.edit.TagEditViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

internal val placeTagAddWidgetModule = module {
    viewModel{ TagEditViewModel() }
}
