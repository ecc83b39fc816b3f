package app.util4

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.statusBars
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity

/**
 * The status bar's height in px, from the current window insets (0 when there is none).
 */
val statusBarHeight: Float
    @Composable
    get() = WindowInsets.statusBars.getTop(LocalDensity.current).toFloat()
