/*
 * Builds the sheet's dismiss callback, choosing between a caller handler and hiding the sheet.
 */
package app.drive.modal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SheetDismissAction(
    private val onDismiss: (() -> Unit)?,
    private val scope: CoroutineScope,
    private val viewModel: ModalBottomSheetState,
) : () -> Unit {
    override fun invoke() {
        // A given handler replaces hiding entirely; the sheet is hidden here only when none was
        // supplied.
        if (onDismiss != null) {
            onDismiss()
        } else {
            scope.launch { HideSheetAction(viewModel).invoke() }
        }
    }
}
