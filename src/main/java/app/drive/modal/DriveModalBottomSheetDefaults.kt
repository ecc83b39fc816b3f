/*
 * Supplies the modal bottom sheet's default scrim color, read as a composable getter.
 */
package app.drive.modal

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

object DriveModalBottomSheetDefaults {
    @get:Composable
    @get:JvmName("getScrimColor")
    val scrimColor: Color
        get() = Color.Black.copy(alpha = 0.32f)
}
