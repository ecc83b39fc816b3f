/*
 * Hides the sheet only when no screen reader is reported on. Otherwise it returns and leaves the
 * sheet unchanged.
 */
package app.drive.modal

import android.content.Context
import app.util2.DeviceUtils

internal class ScreenReaderHideAction(
    private val context: Context,
    private val viewModel: ModalBottomSheetState,
) {
    suspend operator fun invoke() {
        if (!DeviceUtils.isScreenReaderOn(context)) {
            HideSheetAction(viewModel).invoke()
        }
    }
}
