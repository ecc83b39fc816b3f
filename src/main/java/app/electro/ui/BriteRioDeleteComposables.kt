/*
 * Holds two composable lambdas that render the delete bottom sheet content, either bare or on a
 * coloured Surface.
 */
package app.electro.ui

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import app.design.typography.primary2

internal object BriteRioDeleteComposables {
    /**
     * Both callbacks are empty lambdas, so neither action does anything here.
     */
    val sheetContent: @Composable () -> Unit = {
        BriteRioDeleteBottomSheetContent(
            onCancel = {},
            onDeleteConfirmed = {}
        )
    }

    /**
     * Shows sheetContent on a primary2 Surface.
     */
    val sheetOnSurface: @Composable () -> Unit = {
        Surface(
            color = primary2,
            content = sheetContent
        )
    }
}
