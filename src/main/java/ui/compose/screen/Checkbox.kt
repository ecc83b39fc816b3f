package ui.compose.screen

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.triStateToggleable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The colours of a [Checkbox] in each of its states. */
@Stable
interface CheckboxColors {
  @Composable
  fun checkmarkColor(state: ToggleableState): State<Color>

  @Composable
  fun boxColor(enabled: Boolean, state: ToggleableState): State<Color>

  @Composable
  fun borderColor(enabled: Boolean, state: ToggleableState): State<Color>
}

@Immutable
class DefaultCheckboxColors(
  private val checkedThumbColor: Color,
  private val uncheckedThumbColor: Color,
  private val checkedTrackColor: Color,
  private val uncheckedTrackColor: Color,
  private val disabledCheckedTrackColor: Color,
  private val disabledUncheckedTrackColor: Color,
  private val disabledIndeterminateTrackColor: Color,
  private val checkedBorderColor: Color,
  private val uncheckedBorderColor: Color,
  private val disabledBorderColor: Color,
  private val disabledIndeterminateBorderColor: Color,
) : CheckboxColors {
  @Composable
  override fun checkmarkColor(state: ToggleableState): State<Color> =
    rememberUpdatedState(if (state == ToggleableState.Off) uncheckedThumbColor else checkedThumbColor)

  @Composable
  override fun boxColor(enabled: Boolean, state: ToggleableState): State<Color> =
    rememberUpdatedState(
      if (enabled) {
        if (state == ToggleableState.Off) uncheckedTrackColor else checkedTrackColor
      } else {
        when (state) {
          ToggleableState.On -> disabledCheckedTrackColor
          ToggleableState.Indeterminate -> disabledIndeterminateTrackColor
          ToggleableState.Off -> disabledUncheckedTrackColor
        }
      }
    )

  @Composable
  override fun borderColor(enabled: Boolean, state: ToggleableState): State<Color> =
    rememberUpdatedState(
      if (enabled) {
        if (state == ToggleableState.Off) uncheckedBorderColor else checkedBorderColor
      } else {
        if (state == ToggleableState.Indeterminate) disabledIndeterminateBorderColor else disabledBorderColor
      }
    )
}

/**
 * A check box with a rounded box of [cornerRadius] whose border and check mark are drawn
 * [strokeWidth] wide.
 */
@Composable
fun Checkbox(
  checked: Boolean,
  onCheckedChange: ((Boolean) -> Unit)?,
  modifier: Modifier = Modifier,
  enabled: Boolean = true,
  colors: CheckboxColors = CheckboxDefaults.colors(),
  cornerRadius: Dp = 2.dp,
  strokeWidth: Dp = 2.dp,
) {
  val state = ToggleableState(checked)
  val toggleModifier = if (onCheckedChange != null) {
    Modifier.triStateToggleable(
      state = state,
      onClick = { onCheckedChange(!checked) },
      enabled = enabled,
      role = Role.Checkbox,
      interactionSource = remember { MutableInteractionSource() },
      indication = null
    )
  } else {
    Modifier
  }
  val checkColor = colors.checkmarkColor(state).value
  val boxColor = colors.boxColor(enabled, state).value
  val borderColor = colors.borderColor(enabled, state).value
  Canvas(modifier.then(toggleModifier).size(20.dp)) {
    val stroke = strokeWidth.toPx()
    val radius = CornerRadius(cornerRadius.toPx())
    drawRoundRect(color = boxColor, cornerRadius = radius)
    drawRoundRect(
      color = borderColor,
      topLeft = Offset(stroke / 2, stroke / 2),
      size = Size(size.width - stroke, size.height - stroke),
      cornerRadius = radius,
      style = Stroke(stroke)
    )
    if (state == ToggleableState.On) {
      val path = Path().apply {
        moveTo(size.width * 0.25f, size.height * 0.5f)
        lineTo(size.width * 0.43f, size.height * 0.68f)
        lineTo(size.width * 0.75f, size.height * 0.34f)
      }
      drawPath(path, checkColor, style = Stroke(stroke, cap = StrokeCap.Round))
    }
  }
}
