package drive.view.dialog

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import app.blackbox.DialogState

/**
 * @summary  BottomSheet 콘텐츠
 */
private class DriveModalContent(
    private val state: DialogState,
    private val firstFlag: Boolean,
    private val secondFlag: Boolean,
    private val thirdFlag: Boolean
) : @Composable ColumnScope.() -> Unit {
    /**
     * The ColumnScope receiver goes unused. Rendering is delegated to CommonDialogScreen with the
     * three flags in order.
     */
    @Composable
    override fun invoke(scope: ColumnScope) {
        CommonDialogScreen(state, firstFlag, secondFlag, thirdFlag)
    }
}
