/*
 * Calls the view model's hide, with no event and no coroutine.
 */
package app.blackbox

public fun ResetSheetAction(viewModel: OppositeGuideViewModel) {
    viewModel.hide()
}
