/*
 * Forwards to the view model's hide, with nothing else done.
 */
package app.blackbox

public fun DismissSheetAction(viewModel: OppositeGuideViewModel) {
    viewModel.hide()
}
