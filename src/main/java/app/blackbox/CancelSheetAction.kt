/*
 * Delegates straight to the view model's hide call, with no event.
 */
package app.blackbox

public fun CancelSheetAction(viewModel: OppositeGuideViewModel) {
    viewModel.hide()
}
