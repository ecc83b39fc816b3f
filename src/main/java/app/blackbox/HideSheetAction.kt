/*
 * A single hide call on the view model, with no event sent.
 */
package app.blackbox

public fun HideSheetAction(viewModel: OppositeGuideViewModel) {
    viewModel.hide()
}
