/*
 * Hosts two existing Android views inside Compose. The media player view is always added at full
 * width, and it either fills the height or is collapsed to zero height. The navi view is layered
 * over it at full size only when showNaviView is true. Both views get the portrait flag from
 * LocalDriveUIMode through their update callbacks.
 */
package navi.drive.view

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.bottomsheet.LocalDriveUIMode
import com.brisavik.navi.lib.teltevio.presentation.mediaplayer.DriveTeltevioMediaPlayerView
import com.brisavik.navi.lib.teltevio.presentation.view.navi.NaviTelteVioView

@Composable
fun DriveTeltevioScreen(
    showNaviView: Boolean,
    fullHeight: Boolean,
    naviTelteVioView: NaviTelteVioView,
    driveTeltevioMediaPlayerView: DriveTeltevioMediaPlayerView,
) {
    val isPortrait = LocalDriveUIMode.current.isPortrait
    val modifier = Modifier
        .fillMaxWidth()
        .then(
            if (fullHeight) {
                Modifier.fillMaxHeight()
            } else {
                // Zero height hides the player while its AndroidView stays in composition, so the
                // view is kept rather than removed.
                Modifier.height(0.dp)
            }
        )
    // The factory returns the instance passed in rather than building one, so the caller owns the
    // view and it outlives this composable.
    AndroidView(
        factory = { driveTeltevioMediaPlayerView },
        modifier = modifier,
        update = { it.onConfigurationChanged(isPortrait) }
    )
    if (showNaviView) {
        // Declared after the player, so it draws on top of it.
        AndroidView(
            factory = { naviTelteVioView },
            modifier = Modifier.fillMaxSize(),
            update = { it.onConfigurationChangedByDrive(isPortrait) }
        )
    }
}
