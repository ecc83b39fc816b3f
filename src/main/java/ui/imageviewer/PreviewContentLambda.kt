/*
 * Compose preview showing the image viewer screen with mock state and no-op callbacks.
 */
package ui.imageviewer

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import ui.imageviewer.model.ImageViewerUiState

@Preview
@Composable
fun PreviewContentLambda() {
    CompositeImageViewerScreen(
        uiState = ImageViewerUiState().mockData,
        setCurrentIndex = {},
        finish = {},
    )
}
