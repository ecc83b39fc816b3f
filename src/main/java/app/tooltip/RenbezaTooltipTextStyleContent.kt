/*
 * Lays out tooltip content in a padded, centered Row under a given text style, packaged as a
 * no-argument composable lambda.
 */
package app.tooltip

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.TextStyle
import androidx.compose.material.ProvideTextStyle
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope

internal class RenbezaTooltipTextStyleContent(
    private val textStyle: TextStyle,
    private val padding: PaddingValues,
    private val content: @Composable RowScope.() -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // ProvideTextStyle merges textStyle into the current LocalTextStyle, so Text inside
        // content uses it unless given its own style.
        ProvideTextStyle(value = textStyle) {
            // The padding sits inside the Row, and children are centered on both axes.
            Row(
                modifier = Modifier.padding(paddingValues = padding),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) { content() }
        }
    }
}
