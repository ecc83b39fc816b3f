/*
 * Holds two composable lambdas for a loading overlay. lambda1 centres LoadingDialogScreen in a
 * full-size Box, and lambda2 places that content on a black Surface.
 */
package home.agreement.dialog

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import ui.compose.screen.LoadingDialogScreen

object AgreementDialogComposables {

    internal val lambda1: @Composable () -> Unit =
        @Composable {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                LoadingDialogScreen()
            }
        }

    internal val lambda2: @Composable () -> Unit =
        @Composable {
            // The 0.3f alpha dims the screen behind the loader without hiding it.
            Surface(
                color = Color.Black.copy(alpha = 0.3f),
                content = lambda1
            )
        }
}
