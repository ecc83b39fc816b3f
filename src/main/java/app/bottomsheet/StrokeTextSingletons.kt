/*
 * Holds one shared composable lambda that fills its space and shows StrokeText for the fixed text
 * "100" in body1Bold black with a 2f stroke width.
 */
package app.bottomsheet

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.design.typography.body1Bold

internal object StrokeTextSingletons {
    /**
     * The Box aligns content to TopStart, but the child's align(Center) modifier overrides that,
     * so the text sits centered.
     */
    val lambda_1: @Composable () -> Unit = {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart,
            content = {
                StrokeText(
                    text = "100",
                    textStyle = body1Bold,
                    offsetY = 0.0f,
                    strokeWidth = 2.0f,
                    modifier = Modifier.align(Alignment.Center),
                    strokeExtra = 35.dp,
                    color = Color.Black,
                )
            },
        )
    }
}
