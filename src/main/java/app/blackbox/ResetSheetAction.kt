package app.blackbox

/**
 * Only hides the sheet; unlike ResetAction, no refresh is emitted.
 */
public fun ResetSheetAction(viewModel: PoiSheetViewModel) {
    viewModel.hide()
}
