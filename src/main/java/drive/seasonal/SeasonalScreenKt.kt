/*
 * Shows a falling-flake effect while the seasonal holder reports it visible, fading in and out
 * over 300 ms. Two effects drive the shared FlakeState: one pushes the current screen size, the
 * other resets flake positions each time visibility turns on, so every appearance starts from
 * reset positions.
 */
package drive.seasonal

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import app.bottomsheet.localDriveScreenSize
import flake.effect.FlakeFallingScreen

@Composable
fun DriveSeasonalScreen(
    modifier: Modifier, stateHolder: SeasonalStateHolder
) {
    val screenSize = localDriveScreenSize.current
    val seasonVisible = stateHolder.visible.value

    // Runs on first composition and again whenever the screen size changes.
    LaunchedEffect(screenSize) {
        stateHolder.flakesState.setScreenSize(screenSize)
    }

    // Restarts when visibility flips; on the hide transition it does nothing, so flakes keep
    // moving while they fade out.
    LaunchedEffect(seasonVisible) {
        if (seasonVisible) {
            stateHolder.flakesState.resetPosition()
        }
    }

    AnimatedVisibility(
        visible = seasonVisible,
        modifier = modifier,
        enter = fadeIn(tween(300)),
        exit = fadeOut(tween(300))
    ) {
        FlakeFallingScreen(
            modifier = Modifier.fillMaxSize(),
            state = stateHolder.flakesState
        )
    }
}
