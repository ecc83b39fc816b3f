package app.drive.modal

internal class HideSheetAction(
    private val viewModel: CarOwnerViewModel,
) {
    /**
     * Suspends until the view model's hide call returns.
     */
    suspend operator fun invoke() {
        viewModel.hide()
    }
}
