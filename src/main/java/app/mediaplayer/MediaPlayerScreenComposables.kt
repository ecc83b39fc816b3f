package app.mediaplayer

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal object MediaPlayerScreenComposables {
    /**
     * The Modifier argument is ignored; this only shows the preview bar.
     */
    internal val lambda1: @Composable (Modifier) -> Unit = {
        PreviewMediaPlayerBarComponent()
    }
}
