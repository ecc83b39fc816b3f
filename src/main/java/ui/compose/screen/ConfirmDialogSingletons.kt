package ui.compose.screen

import androidx.compose.runtime.Composable

/**
 * Shared composable lambdas used by the confirm dialog screen and its previews.
 */
internal object ConfirmDialogSingletons {
    /**
     * Each lambda is created once, so every caller reuses the same instance.
     */
    val emptyContent: @Composable () -> Unit = { }

    val previewContent: @Composable () -> Unit = { PreviewConfirmDialog() }

    val otherPreviewContent: @Composable () -> Unit = { PreviewConfirmDialog() }
}
