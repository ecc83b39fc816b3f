/*
 * Registers TagAddViewModel as a Koin view model and injects a destination repository and a
 * destination use case by name.
 */
package app.di

import com.brisavik.navi.home.ui.place.tag.add.TagAddViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

internal val placeTagAddModule = module {
    viewModel {
        TagAddViewModel(
            destinationRepository = get(),
            destinationUseCase = get()
        )
    }
}
