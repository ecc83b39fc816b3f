/*
 * Measures the space the parent allows and exposes its width and height in pixels to all
 * descendants through a composition local, which reads as a zero size outside the provider.
 */
package app.bottomsheet

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import app.toast.toPx

val localDriveScreenSize = compositionLocalOf { Size(0f, 0f) }
/**
 * A second name for the same local; both getters would otherwise compile to
 * getLocalDriveScreenSize and clash on the JVM.
 */
@get:JvmName("getLocalDriveScreenSizeAlias")
val LocalDriveScreenSize = localDriveScreenSize

/** Measures the available size with box constraints and provides it in pixels
 * through [localDriveScreenSize] to the content.
 * */
@Composable
fun DriveScreenSizeProvider(content: @Composable () -> Unit) {
    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        CompositionLocalProvider(
            localDriveScreenSize provides Size(maxWidth.toPx(), maxHeight.toPx()),
        ) {
            content()
        }
    }
}
