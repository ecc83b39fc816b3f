/*
 * Draws toggle buttons in Compose: a general button turns a clipped, toggleable Surface into a
 * centered Row, and two presets fix the shape, border, colors and min height before delegating to
 * it. The caller owns the checked state: a tap reports the flipped value through onValueChange,
 * and the new look appears only once the caller passes that value back as checked. Colors and
 * borders come from RenbezaToggleButtonDefaults and are picked per checked state on each
 * recomposition.
 */
package compose.toggle

import androidx.compose.foundation.Indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material.ButtonElevation
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.ProvideTextStyle
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import renbeza.button.RenbezaButtonDefaults
import unnamed.RenbezaTheme
import unnamed.ThemeTokens

/**
 * Rectangular preset using shape4, the default border and colors, no elevation, and the min height
 * of RenbezaButtonDefaults.XLargeButtonSize rather than ToggleH48Defaults.minHeight.
 */
@Composable
fun RenbezaToggleH48Button(
    onValueChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    checked: Boolean = false,
    indication: Indication? = ripple(),
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    contentPadding: PaddingValues = RenbezaToggleButtonDefaults.ToggleH48Defaults.contentPadding,
    textStyle: TextStyle = RenbezaToggleButtonDefaults.ToggleH48Defaults.textStyle,
    content: @Composable RowScope.() -> Unit
) {
    val shape = ThemeTokens.shapes.shape4
    val border = RenbezaToggleButtonDefaults.toggleBorder()
    val colors = RenbezaToggleButtonDefaults.toggleButtonColors()

    RenbezaToggleButton(
        onValueChange = onValueChange,
        modifier = modifier,
        checked = checked,
        indication = indication,
        interactionSource = interactionSource,
        elevation = null,
        contentPadding = contentPadding,
        shape = shape,
        border = border,
        colors = colors,
        minHeight = RenbezaButtonDefaults.XLargeButtonSize.minHeight,
        textStyle = textStyle,
        content = content
    )
}

/**
 * Keeps no state of its own: toggleable calls onValueChange with the negation of checked, so with
 * checked = false a tap sends true.
 */
@Composable
fun RenbezaToggleButton(
    onValueChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    checked: Boolean = false,
    indication: Indication? = ripple(),
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    elevation: ButtonElevation? = null,
    shape: Shape = ThemeTokens.shapes.shape4,
    border: ToggleBorder? = RenbezaToggleButtonDefaults.toggleBorder(),
    colors: ToggleButtonColors = RenbezaToggleButtonDefaults.toggleButtonColors(),
    contentPadding: PaddingValues = RenbezaToggleButtonDefaults.ToggleH48Defaults.contentPadding,
    minHeight: Dp = RenbezaToggleButtonDefaults.ToggleH48Defaults.minHeight,
    textStyle: TextStyle = RenbezaToggleButtonDefaults.ToggleH48Defaults.textStyle,
    content: @Composable RowScope.() -> Unit
) {
    // Reading through the State delegate makes a color change from the colors object trigger
    // recomposition here.
    val contentColor by colors.contentColor(checked)
    // Clip comes before toggleable in the chain, so the indication drawn by toggleable is bounded
    // by the shape and not by the rectangular bounds.
    Surface(
        modifier = modifier
            .clip(shape)
            .toggleable(
                value = checked,
                interactionSource = interactionSource,
                indication = indication,
                onValueChange = onValueChange
            ),
        shape = shape,
        color = colors.backgroundColor(toggled = checked).value,
        // The surface gets the opaque color; the alpha is provided through LocalContentAlpha
        contentColor = contentColor.copy(alpha = 1f),
        border = border?.border(checked),
        elevation = elevation?.elevation(enabled = true, interactionSource = interactionSource)?.value ?: 0.dp
    ) {
        // Material text and icons combine LocalContentColor with LocalContentAlpha, so the alpha
        // stripped above is restored here; a content color with alpha 0.38 reaches the Surface as
        // opaque and comes back as 0.38 through this value.
        CompositionLocalProvider(LocalContentAlpha provides contentColor.alpha) {
            ProvideTextStyle(value = textStyle) {
                // defaultMinSize sits outside padding, so the min height covers the padding too:
                // with a 48dp minimum and 12dp vertical padding, the content area gets at least
                // 24dp.
                Row(
                    Modifier
                        .defaultMinSize(minHeight = minHeight)
                        .padding(contentPadding),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
                    content = content
                )
            }
        }
    }
}

/**
 * Round preset with the circle shape, the round color set and the RoundToggleDefaults min height;
 * like the H48 preset, it passes no elevation, so the Surface gets 0.dp.
 */
@Composable
fun RenbezaRoundToggleH40Button(
    onValueChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    checked: Boolean = false,
    indication: Indication? = ripple(),
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    contentPadding: PaddingValues = RenbezaToggleButtonDefaults.RoundToggleDefaults.contentPadding,
    textStyle: TextStyle = RenbezaToggleButtonDefaults.RoundToggleDefaults.textStyle,
    content: @Composable RowScope.() -> Unit
) {
    val shape = ThemeTokens.shapes.circle
    val border = RenbezaToggleButtonDefaults.toggleBorder()
    val colors = RenbezaToggleButtonDefaults.roundToggleButtonColors()

    RenbezaToggleButton(
        onValueChange = onValueChange,
        modifier = modifier,
        checked = checked,
        indication = indication,
        interactionSource = interactionSource,
        elevation = null,
        contentPadding = contentPadding,
        shape = shape,
        border = border,
        colors = colors,
        minHeight = RenbezaToggleButtonDefaults.RoundToggleDefaults.minHeight,
        textStyle = textStyle,
        content = content
    )
}

/**
 * Shows a checked H48 button with a text label inside RenbezaTheme.
 */
@Preview
@Composable
private fun Preview1() {
    RenbezaTheme {
        RenbezaToggleH48Button(onValueChange = {}, checked = true) {
            Text(text = "Toggle")
        }
    }
}
