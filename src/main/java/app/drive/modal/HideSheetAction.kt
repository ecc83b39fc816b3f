/*
 * Wraps the state's hide call as a suspending action.
 */
package app.drive.modal

internal class HideSheetAction(
    private val viewModel: ModalBottomSheetState,
) {
    suspend operator fun invoke() {
        viewModel.hide()
    }
}
