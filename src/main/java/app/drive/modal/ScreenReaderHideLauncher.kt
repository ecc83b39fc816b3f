/*
 * Turns the screen-reader-aware hide into a plain callback by launching it in the given scope.
 */
package app.drive.modal

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ScreenReaderHideLauncher(
    private val scope: CoroutineScope,
    private val context: Context,
    private val viewModel: ModalBottomSheetState,
) : () -> Unit {
    override fun invoke() {
        // Returns at once; the hide runs later and is cancelled with the scope.
        scope.launch { ScreenReaderHideAction(context, viewModel).invoke() }
    }
}
