package renbeza.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionContext
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.savedstate.findViewTreeSavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.util.UUID

/**
 * The window of [RenbezaBottomSheetDialog]: a material bottom sheet dialog whose content is a
 * Compose view composed under the caller's composition. The back key and a touch outside call
 * onDismissRequest instead of closing the sheet, so the caller decides when it goes.
 */
internal class RenbezaBottomSheet(
    private var onDismissRequest: () -> Unit,
    private var sheetState: BottomSheetState,
    composeView: View,
    layoutDirection: LayoutDirection,
    density: Density,
    dialogId: UUID,
) : BottomSheetDialog(composeView.context) {

    private val sheetView = ComposeView(context).apply {
        // Saved state of the sheet's content is kept under this dialog's own id.
        setTag(androidx.compose.ui.R.id.compose_view_saveable_id_tag, "Dialog:$dialogId")
        setViewTreeLifecycleOwner(composeView.findViewTreeLifecycleOwner())
        setViewTreeViewModelStoreOwner(composeView.findViewTreeViewModelStoreOwner())
        setViewTreeSavedStateRegistryOwner(composeView.findViewTreeSavedStateRegistryOwner())
    }

    init {
        setContentView(
            sheetView,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )
        // The sheet draws its own background and corners.
        (sheetView.parent as? View)?.background = ColorDrawable(Color.TRANSPARENT)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.skipCollapsed = true
        updateParameters(sheetState, onDismissRequest, layoutDirection)
    }

    fun setContent(parentComposition: CompositionContext, children: @Composable () -> Unit) {
        sheetView.setParentCompositionContext(parentComposition)
        sheetView.setContent(children)
    }

    fun updateParameters(
        sheetState: BottomSheetState,
        onDismissRequest: () -> Unit,
        layoutDirection: LayoutDirection,
    ) {
        this.onDismissRequest = onDismissRequest
        this.sheetState = sheetState
        setCanceledOnTouchOutside(sheetState.dismissOnClickOutside)
        sheetView.layoutDirection = when (layoutDirection) {
            LayoutDirection.Ltr -> View.LAYOUT_DIRECTION_LTR
            LayoutDirection.Rtl -> View.LAYOUT_DIRECTION_RTL
        }
    }

    fun disposeComposition() {
        sheetView.disposeComposition()
    }

    override fun onBackPressed() {
        if (sheetState.dismissOnBackPress) {
            onDismissRequest()
        }
    }

    override fun cancel() {
        // A touch outside: the caller removes the sheet from its composition.
        onDismissRequest()
    }
}
