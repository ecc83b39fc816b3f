/*
 * Three composables wrap RenbezaButton with the same shape4 shape and XLargeButtonSize minimum
 * height, padding and text style, and differ only in colors, border and whether they can be
 * disabled. Callers may override padding, text style, modifier and interaction source, but not
 * shape, minimum height, colors or border. Border factories are resolved to a concrete stroke
 * before the call, so RenbezaButton receives only a BorderStroke or null. A private preview shows
 * all three stacked in a column.
 */
package renbeza.button

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement.spacedBy
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import unnamed.RenbezaTheme
import unnamed.ThemeTokens

/**
 * Has no enabled parameter: it always passes enabled = true and a null border, so the neutral6
 * colors and the shape are its only styling.
 */
@Composable
fun RenbezaNeutral6H48Button(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    contentPadding: PaddingValues = RenbezaButtonDefaults.XLargeButtonSize.contentPadding,
    textStyle: TextStyle = RenbezaButtonDefaults.XLargeButtonSize.textStyle,
    content: @Composable RowScope.() -> Unit,
) {
    // The interactionSource default is remembered at this call site, so a caller that needs to
    // observe presses must pass its own source.
    RenbezaButton(
        onClick = onClick,
        modifier = modifier,
        enabled = true,
        interactionSource = interactionSource,
        shape = ThemeTokens.shapes.shape4,
        border = null,
        colors = RenbezaButtonDefaults.neutral6ButtonColors(),
        contentPadding = contentPadding,
        minHeight = RenbezaButtonDefaults.XLargeButtonSize.minHeight,
        textStyle = textStyle,
        content = content,
    )
}

/**
 * Same sizing rules as RenbezaNeutral6H48Button, but this one can be disabled, and the outline
 * switches to its disabled stroke when enabled is false.
 */
@Composable
fun RenbezaOutlinedH48Button(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    contentPadding: PaddingValues = RenbezaButtonDefaults.XLargeButtonSize.contentPadding,
    textStyle: TextStyle = RenbezaButtonDefaults.XLargeButtonSize.textStyle,
    content: @Composable RowScope.() -> Unit
) {
    // border(enabled) is evaluated here during composition, so changing enabled recomposes this
    // call and swaps the stroke, while the colors object is passed whole and its enabled handling
    // is left to RenbezaButton.
    RenbezaButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        interactionSource = interactionSource,
        shape = ThemeTokens.shapes.shape4,
        border = RenbezaButtonDefaults.outlinedBorder().border(enabled),
        colors = RenbezaButtonDefaults.outlinedButtonColors(),
        contentPadding = contentPadding,
        minHeight = RenbezaButtonDefaults.XLargeButtonSize.minHeight,
        textStyle = textStyle,
        content = content,
    )
}

/**
 * Same as RenbezaOutlinedH48Button, except that the border and colors come from the primary
 * outlined defaults.
 */
@Composable
fun RenbezaPrimaryOutlinedH48Button(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    contentPadding: PaddingValues = RenbezaButtonDefaults.XLargeButtonSize.contentPadding,
    textStyle: TextStyle = RenbezaButtonDefaults.XLargeButtonSize.textStyle,
    content: @Composable RowScope.() -> Unit
) {
    // Repeats the outlined call above, so changes to shape, minimum height or defaults must be
    // made in both, since nothing shares them.
    RenbezaButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        interactionSource = interactionSource,
        shape = ThemeTokens.shapes.shape4,
        border = RenbezaButtonDefaults.primaryOutlinedBorder().border(enabled),
        colors = RenbezaButtonDefaults.primaryOutlinedButtonColors(),
        contentPadding = contentPadding,
        minHeight = RenbezaButtonDefaults.XLargeButtonSize.minHeight,
        textStyle = textStyle,
        content = content,
    )
}

@Preview
@Composable
private fun Preview() {
    RenbezaTheme {
        // Each button gets a no-op click and empty content, so only shape, border and colors are
        // visible, spaced 16dp apart inside 16dp padding.
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = spacedBy(16.dp),
        ) {
            RenbezaNeutral6H48Button(
                onClick = {},
            ) {
            }
            RenbezaOutlinedH48Button(
                onClick = {},
            ) {
            }
            RenbezaPrimaryOutlinedH48Button(
                onClick = {},
            ) {
            }
        }
    }
}
