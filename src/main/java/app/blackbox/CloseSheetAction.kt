/*
 * Only calls hide on the view model, and sends no event.
 */
package app.blackbox

public fun CloseSheetAction(viewModel: OppositeGuideViewModel) {
    viewModel.hide()
}
