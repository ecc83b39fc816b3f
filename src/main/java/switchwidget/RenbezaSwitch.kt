/*
 * Wraps the Material Switch with theme-based default colors, and previews three states:
 * toggleable, fixed off and disabled.
 */
package switchwidget

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.Switch
import androidx.compose.material.SwitchColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import unnamed.RenbezaTheme
import unnamed.ThemeTokens

/**
 * Arguments go to Switch by position, so they must stay in its parameter order; a null
 * onCheckedChange leaves the switch non-toggleable.
 */
@Composable
fun RenbezaSwitch(
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit)?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    colors: SwitchColors = RenbezaSwitchDefaults.colors(),
) =
    Switch(checked,onCheckedChange,modifier,enabled,interactionSource,colors)

@Preview(
    showBackground = true,
    widthDp = 360
)
@Composable
private fun SwitchPreview() {
    RenbezaTheme {
        Column(
            modifier = Modifier.background(color =ThemeTokens.colors.primary2),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Only this state is remembered, so only the first switch flips on tap; its callback
            // negates the state instead of using the Boolean passed in, which gives the same
            // value.
            var isConnectWifi by remember { mutableStateOf(true) }
            RenbezaSwitch(checked = isConnectWifi, onCheckedChange = {
                isConnectWifi = !isConnectWifi
            })
            Spacer(modifier = Modifier.height(2.dp))
            // Fixed false with an empty callback: taps change nothing visible, since checked never
            // changes.
            RenbezaSwitch(checked = false, onCheckedChange = {
            })
            Spacer(modifier = Modifier.height(2.dp))
            // enabled = false selects the disabled colors from RenbezaSwitchDefaults and blocks
            // input.
            RenbezaSwitch(checked = false, enabled = false, onCheckedChange = {
            })
            Spacer(modifier = Modifier.height(2.dp))
        }
    }
}
