/*
 * Emits a ShowFilterDialog effect carrying the selected car and search filter of the Success state
 * captured at construction, so the dialog shows that snapshot.
 */
package app.electro.search

import app.checkpoint.SearchState
import app.checkpoint.UiEffect

@Suppress("ktlint:standard:function-naming")
private class CarSearchEmitter(
    private val viewModel: SearchViewModel,
    private val success: SearchState.Success,
) {
    suspend operator fun invoke() {
        viewModel.actionEvents.emit(
            UiEffect.ShowFilterDialog(
                success.selectedCar,
                success.searchFilter,
            ),
        )
    }
}
