/*
 * Holds one shared composable lambda, run inside an AnimatedVisibilityScope, that draws a
 * full-size Spacer in a fixed light color.
 */
package app.route.result

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput

/**
 * Composable lambdas shared by the route result grid screen.
 */
internal object RouteResultGridSingletons {
    /**
     * Modifier order matters: fillMaxSize comes first so the background covers the whole area. The
     * pointerInput block is empty and keyed on Unit, so recomposition never restarts it.
     */
    val lambda1: @Composable AnimatedVisibilityScope.() -> Unit = {
        Spacer(
            modifier = Modifier
                .fillMaxSize()
                .background(color = Color(0xFFF5F7FB))
                .pointerInput(Unit) {},
        )
    }
}
