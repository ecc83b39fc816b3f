/*
 * Registers DestinationTagEditViewModel as a Koin view model; Koin resolves its only dependency,
 * destinationUseCase, by type.
 */
package app.di

import com.brisavik.navi.home.ui.place.tag.edit.detail.DestinationTagEditViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

internal val placeTagEditDetailModule = module {
    viewModel { DestinationTagEditViewModel(destinationUseCase = get()) }
}
