/*
 * Measures the space available to its content and exposes it in pixels through
 * LocalMoreScreenSize.
 */
package app.tortedex

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import app.toast.toPx

/**
 * Readers outside a MoreScreenSizeProvider get this zero size.
 */
val LocalMoreScreenSize: ProvidableCompositionLocal<Size> = compositionLocalOf {
    Size(0f,0f)
}

@Composable
fun MoreScreenSizeProvider(content: @Composable () -> Unit) {
    // fillMaxSize makes the box take the full incoming constraints, whose max width and height are
    // converted with toPx.
    BoxWithConstraints (modifier = Modifier.fillMaxSize()){
        CompositionLocalProvider(
            LocalMoreScreenSize provides Size(maxWidth.toPx(),maxHeight.toPx())
        ) {
            content()
        }
    }
}
