/*
 * Holds two fixed composable lambdas as properties of a singleton object, so every use shares one
 * instance each.
 */
package laboratory

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.design.typography.body2Regular

internal object ComposableSingletons {
    /**
     * Runs inside a lazy list item scope: draws LabHeader, then a 10 dp spacer beneath it.
     */
    val lambda1: @Composable LazyItemScope.() -> Unit =
        {
            LabHeader()
            // Spacer 의 높이
            Spacer(
                modifier = Modifier.height(10.dp),
            )
        }
    /**
     * Draws a hard-coded label with 10 dp horizontal and 7 dp vertical padding, in body2Regular
     * style and a fixed grey colour.
     */
    val lambda2: @Composable () -> Unit =
        {
            Text(
                text = "미리보기",
                modifier =
                    Modifier
                        .padding(
                            horizontal = 10.dp,
                            vertical = 7.dp,
                        ),
                style = body2Regular,
                color = Color(0xFF41454E),
            )
        }
}
