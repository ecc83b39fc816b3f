/*
 * Callable action that suspends and returns the view model's electro notices.
 */
package app.electro.search

import app.electro.model.ElectroNotice

class LoadPlacesAction(
    private val viewModel: SearchViewModel
) {
    suspend operator fun invoke(): List<ElectroNotice> {
        return viewModel.getElectroNotices()
    }
}
