/*
 * Holds a preview lambda that lays out DriveScoreContent twice in a top-aligned, start-aligned
 * column on the theme's background color: once with UiState2.Loading and once with
 * UiState2.Error(). Both calls get empty click handlers.
 */
package norlelix.content

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.drive.ui.UiState2

internal object DriveScoreComposables {
    val previewContent: @Composable () -> Unit = {
        Column(
            modifier = Modifier.background(MaterialTheme.colors.background),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top,
        ) {
            DriveScoreContent(
                driveScore = UiState2.Loading,
                onClick = {},
            )
            // Sits below the loading entry, so both states render together in one preview.
            DriveScoreContent(
                driveScore = UiState2.Error(),
                onClick = {},
            )
        }
    }
}
