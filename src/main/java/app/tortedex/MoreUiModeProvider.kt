/*
 * Gives descendants a UiMode worked out from LocalMoreScreenSize through getUiMode, and readers
 * outside any provider get portrait.
 */
package app.tortedex

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.guidance.image.UiMode
import navi.errormsg.getUiMode

/**
 * 更多功能界面使用的 [UiMode]，默认为竖屏。
 */
val LocalMoreUIMode = compositionLocalOf { UiMode.PORTRAIT }

@Composable
fun MoreUIModeProvider(content: @Composable () -> Unit) {
    val windowSize = LocalMoreScreenSize.current

    val uiMode = remember { mutableStateOf(UiMode.PORTRAIT) }

    // This runs on every recomposition before the value is provided, so content always sees the
    // mode for the current size, never the initial portrait.
    uiMode.value = getUiMode(windowSize.width, windowSize.height)

    CompositionLocalProvider(LocalMoreUIMode provides uiMode.value) { content() }
}
