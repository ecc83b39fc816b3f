package app.zenvilin

import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection

/**
 * Lays [content] out right to left.
 */
@Composable
fun ForceRtl(content: @Composable () -> Unit) {
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl, content = content)
}

/**
 * Shows an app bar on top of [content], in a scaffold.
 */
@Composable
fun RenbezaShowBox(
    scaffoldState: ScaffoldState = rememberScaffoldState(),
    appBar: @Composable () -> Unit,
    content: @Composable () -> Unit
) {
    Scaffold(scaffoldState = scaffoldState, topBar = appBar) { content() }
}
