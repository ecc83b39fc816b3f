/*
 * Builds a sample screen of checkbox variants inside one Column on the theme's primary2
 * background. A single remembered checked flag, starting as true, drives three of the rows, so
 * toggling any of them redraws all three together. The other rows pass literal values and empty
 * callbacks, so they show a fixed state.
 */
package checkbox

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.ProvideTextStyle
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import unnamed.ThemeTokens

/**
 * lambda8 is stored as a composable value, so every caller invokes the same lambda instance.
 */
object RenbezaCheckboxSingletons {
    internal val lambda8: @Composable () -> Unit = {
      val textStyle =
            ThemeTokens.typography.body1.copy(
                color = ThemeTokens.colors.neutral1,
            )
      var checked by remember { mutableStateOf(
            true,
        ) }
      Column(
            modifier = Modifier
                .background(ThemeTokens.colors.primary2),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
      ) {
        // Text inside picks up body1 in neutral1 as its default style, so no label sets its own
        // style.
        ProvideTextStyle(textStyle) {
          // This row, the red row and the first box-less row all read and flip the same checked
          // flag. Starting from true, one click sets it to false and all three show unchecked.
          RenbezaCheckbox(
                checked = checked,
                onCheckedChange = { checked = !checked },
                content = {
                  Text("파란 체크")
                },
            )
          // Same shared state as the row above, but it passes the red image resource from
          // RenbezaCheckboxDefaults.
          RenbezaCheckbox(
                checked = checked,
                onCheckedChange = { checked = !checked },
                content = {
                  Text("빨간 체크")
                },
                imageResource = RenbezaCheckboxDefaults.checkboxRedImageResource(),
            )
          // The literal false and empty callback keep this row unchecked whatever is clicked.
          RenbezaCheckbox(
                checked = false,
                onCheckedChange = {},
                content = {
                  Text("Unchecked")
                },
            )
          // With enabled = false, this row and the next show the disabled look for checked and
          // unchecked.
          RenbezaCheckbox(
                checked = true,
                onCheckedChange = {},
                enabled = false,
                content = {
                  Text("Disabled checked")
                },
            )
          RenbezaCheckbox(
                checked = false,
                onCheckedChange = {},
                enabled = false,
                content = {
                  Text("Disabled unchecked")
                },
            )
          // Puts a 6 dp gap before the box-less variants.
          Spacer(modifier = Modifier.height(6.dp))
          // Toggles the shared flag, so it always matches the first two rows.
          RenbezaCheckboxWithoutBox(
                checked = checked,
                onCheckedChange = { checked = !checked },
                content = {
                  Text("Without Box")
                },
            )
          // Shows the unchecked look while checked stays false, and the no-op callback keeps
          // it fixed.
          RenbezaCheckboxWithoutBox(
                checked = false,
                onCheckedChange = {},
                content = {
                  Text("Without Box unchecked")
                },
            )
        }
      }
    }
}
