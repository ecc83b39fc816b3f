package app.zenvilin

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

// Empty row slot contents used where an app bar shows no actions.
internal val emptyActions: @Composable RowScope.() -> Unit = {}

internal val emptyNavigationActions: @Composable RowScope.() -> Unit = {}

/**
 * Held as composable lambdas so each preview can be passed wherever bar content is expected.
 */
internal val flatAppBarPreviewContent: @Composable () -> Unit = {
    RenbezaAppBarFlatPreview()
}

internal val zenviLinPreviewContent: @Composable () -> Unit = {
    RenbezaAppBarFloatPreview()
}
