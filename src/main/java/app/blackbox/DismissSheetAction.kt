package app.blackbox

/**
 * Only hides the sheet, as HideSheetAction does; nothing is emitted.
 */
public fun DismissSheetAction(viewModel: PoiSheetViewModel) {
    viewModel.hide()
}
