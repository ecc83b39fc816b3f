/*
 * Shows composable content in a bottom sheet dialog that lives only while the caller stays in the
 * composition, and works out the usable screen size. The dialog composable builds one
 * RenbezaBottomSheet per view and density and gives it a child composition of the caller's. It
 * shows the sheet in a DisposableEffect, which dismisses it on leave, and pushes the latest
 * parameters to it after every recomposition. The sheet's content is laid out with
 * MaxSizeMeasurePolicy.
 */
package renbeza.dialog

import android.content.Context
import android.graphics.Insets
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.util.Size
import android.view.WindowInsets
import android.view.WindowManager
import android.view.WindowMetrics
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.rememberScrollableState
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCompositionContext
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.semantics.dialog
import androidx.compose.ui.semantics.semantics
import java.util.UUID

/**
 * Shows [content] in a bottom sheet dialog while this composable is in the composition.
 * The dialog is shown when it enters the composition and dismissed when it leaves it.
 *
 * @param onDismissRequest called when the user asks to dismiss the dialog.
 * @param sheetState properties of the bottom sheet.
 * @param content the content of the sheet.
 */
@Composable
fun RenbezaBottomSheetDialog(
    onDismissRequest: () -> Unit,
    sheetState: BottomSheetState = BottomSheetState(),
    content: @Composable () -> Unit
) {
    val view = LocalView.current
    val density = LocalDensity.current
    val layoutDirection = LocalLayoutDirection.current
    val compositionContext = rememberCompositionContext()
    // The dialog's content lambda is set only once, so it reads this state to call whichever
    // content the latest recomposition passed in.
    val currentContent by rememberUpdatedState(content)
    // rememberSaveable keeps the same id across activity recreation, so a recreated dialog gets
    // the id it had before.
    val dialogId = rememberSaveable { UUID.randomUUID() }
    // Keyed only on view and density, so changes to sheetState, onDismissRequest or
    // layoutDirection reach the existing dialog through the SideEffect below rather than
    // rebuilding it.
    val dialog = remember(view, density) {
        RenbezaBottomSheet(
            onDismissRequest = onDismissRequest,
            sheetState =  sheetState,
            composeView = view,
            layoutDirection = layoutDirection,
            density = density,
            dialogId = dialogId
        ).apply {
            // Passing the caller's composition context lets the dialog content read the caller's
            // composition locals.
            setContent(compositionContext) {
                // The scrollable state consumes no delta (it returns 0f), so vertical drags are
                // handed on through the nested scroll interop connection instead of being used
                // here.
                RenbezaBottomSheetDialogLayout(
                    Modifier
                        .semantics { dialog() }
                        .nestedScroll(rememberNestedScrollInteropConnection())
                        .scrollable(
                            rememberScrollableState { 0f },
                            Orientation.Vertical,
                        )
                ) {
                    currentContent()
                }
            }
        }
    }

    // Keyed on the dialog, so if view or density changes, the old dialog is dismissed and disposed
    // and then the new one is shown.
    DisposableEffect(dialog) {
        dialog.show()
        DialogDisposable(dialog)
    }

    // Runs after each successful recomposition, so the dialog always holds the newest callback and
    // sheet state.
    SideEffect {
        dialog.updateParameters(
            sheetState =  sheetState,
            onDismissRequest = onDismissRequest,
            layoutDirection = layoutDirection,
        )
    }
}

@Composable
private fun RenbezaBottomSheetDialogLayout(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    Layout(
        content = content,
        modifier = modifier,
        measurePolicy = MaxSizeMeasurePolicy
    )
}

/**
 * Returns the current window size without the navigation bar and display cutout insets on API 30
 * and above, or the default display's size on older releases.
 */
internal fun Context.getScreenSize(): Size {
    val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val windowMetrics: WindowMetrics = wm.currentWindowMetrics
        // Gets all excluding insets
        val windowInsets: Insets = windowMetrics.windowInsets.getInsetsIgnoringVisibility(
            WindowInsets.Type.navigationBars() or WindowInsets.Type.displayCutout()
        )
        // For example, bounds of 1080 by 2400 with a bottom inset of 126 and no other insets give
        // a size of 1080 by 2274.
        val insetsWidth: Int = windowInsets.right + windowInsets.left
        val insetsHeight: Int = windowInsets.top + windowInsets.bottom

        // Legacy size that Display#getSize reports
        val bounds: Rect = windowMetrics.bounds
        Size(
            bounds.width() - insetsWidth,
            bounds.height() - insetsHeight
        )
    } else {
        // Before API 30 the size comes from the deprecated Display.getSize, and no insets are
        // subtracted.
        val size = Point()
        @Suppress("DEPRECATION")
        requireNotNull(wm.defaultDisplay).getSize(size)
        Size(size.x, size.y)
    }
}
