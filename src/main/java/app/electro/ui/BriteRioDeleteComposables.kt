package app.electro.ui

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import app.design.typography.primary2

internal object BriteRioDeleteComposables {
    /**
     * Both callbacks are no-ops, so cancel and confirm do nothing here.
     */
    val lambda1: @Composable () -> Unit = {
        BriteRioDeleteBottomSheetContent(
            onCancel = {},
            onDeleteConfirmed = {}
        )
    }

    /**
     * Shows lambda1 on a primary2 Surface.
     */
    val lambda2: @Composable () -> Unit = {
        Surface(
            color = primary2,
            content = lambda1
        )
    }
}
