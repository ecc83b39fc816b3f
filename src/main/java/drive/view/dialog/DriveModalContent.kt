package drive.view.dialog

import androidx.compose.runtime.Composable
import app.blackbox.DialogState

/**
 * @summary  BottomSheet 콘텐츠
 */
/**
 * The sheet's ColumnScope goes unused. Rendering is delegated to CommonDialogScreen with the
 * three flags in order.
 */
@Composable
internal fun DriveModalContent(
    content: DialogState,
    isDrive: Boolean,
    isShow: Boolean,
    isDarkTheme: Boolean
) {
    CommonDialogScreen(content, isDrive, isShow, isDarkTheme)
}
