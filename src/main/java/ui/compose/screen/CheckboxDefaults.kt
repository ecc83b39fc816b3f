/*
 * Builds a checkbox color set from five theme-based colors and remembers it across recompositions.
 * Most inputs feed several slots of DefaultCheckboxColors. The unchecked thumb and track slots
 * reuse the matching checked color at alpha 0, so they are fully transparent.
 */
package ui.compose.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.material.ContentAlpha
import androidx.compose.material.MaterialTheme

object CheckboxDefaults {
  @Composable
  fun colors(
    checkedColor: Color = MaterialTheme.colors.secondary,
    uncheckedColor: Color = MaterialTheme.colors.onSurface.copy(alpha = 0.6f),
    checkmarkColor: Color = MaterialTheme.colors.surface,
    disabledCheckedColor: Color = MaterialTheme.colors.onSurface.copy(alpha = ContentAlpha.disabled),
    disabledUncheckedColor: Color = checkedColor.copy(alpha = ContentAlpha.disabled)
  ): CheckboxColors {
    // Keyed on all five colors. If any one of them changes, a new color set is built; otherwise
    // the earlier instance is returned.
    return remember(
      checkedColor, uncheckedColor, checkmarkColor,
      disabledCheckedColor, disabledUncheckedColor
    ) {
      DefaultCheckboxColors(
        checkedThumbColor = checkmarkColor,
        uncheckedThumbColor = checkmarkColor.copy(alpha = 0f),
        checkedTrackColor = checkedColor,
        uncheckedTrackColor = checkedColor.copy(alpha = 0f),
        disabledCheckedTrackColor = disabledCheckedColor,
        disabledUncheckedTrackColor = disabledCheckedColor.copy(alpha = 0f),
        disabledIndeterminateTrackColor = disabledUncheckedColor,
        checkedBorderColor = checkedColor,
        uncheckedBorderColor = uncheckedColor,
        disabledBorderColor = disabledCheckedColor,
        disabledIndeterminateBorderColor = disabledUncheckedColor,
      )
    }
  }
}
