/*
 * Builds a set of fixed-style buttons. Each one is a thin wrapper that forwards to RenbezaButton
 * with a colour scheme, an optional border and a size preset, all taken from
 * RenbezaButtonDefaults. Every wrapper passes elevation null and ThemeTokens.shapes.shape4, so the
 * variants differ only in colours, border and preset. A preset (SmallButtonSize, MediumButtonSize
 * or LargeButtonSize) supplies the default padding and text style, which callers may override, and
 * the minimum height, which they cannot. Where a border is drawn, its border(...) call receives
 * the same enabled flag that goes to RenbezaButton, so the border and the button always get one
 * shared state.
 */
package renbeza.button

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import unnamed.RenbezaTheme
import unnamed.ThemeTokens

/**
 * Filled variant with no border, on the large preset. The default interactionSource is remembered
 * per call site, so it survives recomposition; pass your own to observe press or focus from
 * outside the button.
 */
@Composable
public fun RenbezaPrimaryH36Button(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    contentPadding: PaddingValues = RenbezaButtonDefaults.LargeButtonSize.contentPadding,
    textStyle: TextStyle = RenbezaButtonDefaults.LargeButtonSize.textStyle,
    content: @Composable RowScope.() -> Unit,
) = RenbezaButton(
    onClick = onClick,
    modifier = modifier,
    enabled = enabled,
    interactionSource = interactionSource,
    elevation = null,
    shape = ThemeTokens.shapes.shape4,
    border = null,
    colors = RenbezaButtonDefaults.primaryButtonColors(),
    contentPadding = contentPadding,
    minHeight = RenbezaButtonDefaults.LargeButtonSize.minHeight,
    textStyle = textStyle,
    content = content,
)

/**
 * Medium-preset outlined variant. Its border object comes from primaryOutlinedBorder() and is
 * rebuilt with border(enabled) on each call, so toggling enabled changes the border passed in as
 * well as the flag.
 */
@Composable
public fun RenbezaPrimaryOutlinedH30Button(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    contentPadding: PaddingValues = RenbezaButtonDefaults.MediumButtonSize.contentPadding,
    textStyle: TextStyle = RenbezaButtonDefaults.MediumButtonSize.textStyle,
    content: @Composable RowScope.() -> Unit,
) = RenbezaButton(
    onClick = onClick,
    modifier = modifier,
    enabled = enabled,
    interactionSource = interactionSource,
    elevation = null,
    shape = ThemeTokens.shapes.shape4,
    border = RenbezaButtonDefaults.primaryOutlinedBorder().border(enabled),
    colors = RenbezaButtonDefaults.primaryOutlinedButtonColors(),
    contentPadding = contentPadding,
    minHeight = RenbezaButtonDefaults.MediumButtonSize.minHeight,
    textStyle = textStyle,
    content = content,
)

/**
 * Small-preset variant with no enabled parameter. It always passes true to RenbezaButton and to
 * the border, so it cannot be shown disabled through this wrapper.
 */
@Composable
public fun RenbezaWhiteOutlinedH24Button(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    contentPadding: PaddingValues = RenbezaButtonDefaults.SmallButtonSize.contentPadding,
    textStyle: TextStyle = RenbezaButtonDefaults.SmallButtonSize.textStyle,
    content: @Composable RowScope.() -> Unit,
) = RenbezaButton(
    onClick = onClick,
    modifier = modifier,
    enabled = true,
    interactionSource = interactionSource,
    elevation = null,
    shape = ThemeTokens.shapes.shape4,
    border = RenbezaButtonDefaults.whiteOutlinedBorder().border(true),
    colors = RenbezaButtonDefaults.whiteOutlinedButtonColors(),
    contentPadding = contentPadding,
    minHeight = RenbezaButtonDefaults.SmallButtonSize.minHeight,
    textStyle = textStyle,
    content = content,
)

/**
 * Uses the same outlinedBorder and outlinedButtonColors as RenbezaOutlinedH36Button. The two
 * differ only in using the medium preset rather than the large one for padding, text style and
 * minimum height.
 */
@Composable
public fun RenbezaOutlinedH30Button(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    contentPadding: PaddingValues = RenbezaButtonDefaults.MediumButtonSize.contentPadding,
    textStyle: TextStyle = RenbezaButtonDefaults.MediumButtonSize.textStyle,
    content: @Composable RowScope.() -> Unit,
) = RenbezaButton(
    onClick = onClick,
    modifier = modifier,
    enabled = enabled,
    interactionSource = interactionSource,
    elevation = null,
    shape = ThemeTokens.shapes.shape4,
    border = RenbezaButtonDefaults.outlinedBorder().border(enabled),
    colors = RenbezaButtonDefaults.outlinedButtonColors(),
    contentPadding = contentPadding,
    minHeight = RenbezaButtonDefaults.MediumButtonSize.minHeight,
    textStyle = textStyle,
    content = content,
)

/**
 * Large-preset counterpart of RenbezaOutlinedH30Button. Overriding contentPadding or textStyle
 * leaves minHeight untouched, because minHeight is always read from LargeButtonSize.
 */
@Composable
public fun RenbezaOutlinedH36Button(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    contentPadding: PaddingValues = RenbezaButtonDefaults.LargeButtonSize.contentPadding,
    textStyle: TextStyle = RenbezaButtonDefaults.LargeButtonSize.textStyle,
    content: @Composable RowScope.() -> Unit,
) = RenbezaButton(
    onClick = onClick,
    modifier = modifier,
    enabled = enabled,
    interactionSource = interactionSource,
    elevation = null,
    shape = ThemeTokens.shapes.shape4,
    border = RenbezaButtonDefaults.outlinedBorder().border(enabled),
    colors = RenbezaButtonDefaults.outlinedButtonColors(),
    contentPadding = contentPadding,
    minHeight = RenbezaButtonDefaults.LargeButtonSize.minHeight,
    textStyle = textStyle,
    content = content,
)

/**
 * Always enabled, like the other small-preset wrappers. It pairs primary2OutlinedBorder with
 * primary2ButtonColors, whereas RenbezaPrimary2H36Button pairs the same border with
 * primary2OutlinedButtonColors, so editing one colour set does not affect the other button.
 */
@Composable
public fun RenbezaPrimary2H24Button(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    contentPadding: PaddingValues = RenbezaButtonDefaults.SmallButtonSize.contentPadding,
    textStyle: TextStyle = RenbezaButtonDefaults.SmallButtonSize.textStyle,
    content: @Composable RowScope.() -> Unit,
) = RenbezaButton(
    onClick = onClick,
    modifier = modifier,
    enabled = true,
    interactionSource = interactionSource,
    elevation = null,
    shape = ThemeTokens.shapes.shape4,
    border = RenbezaButtonDefaults.primary2OutlinedBorder().border(true),
    colors = RenbezaButtonDefaults.primary2ButtonColors(),
    contentPadding = contentPadding,
    minHeight = RenbezaButtonDefaults.SmallButtonSize.minHeight,
    textStyle = textStyle,
    content = content,
)

/**
 * Large-preset primary2 variant. Unlike the small one, it accepts enabled and forwards it to both
 * the button and its border.
 */
@Composable
public fun RenbezaPrimary2H36Button(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    contentPadding: PaddingValues = RenbezaButtonDefaults.LargeButtonSize.contentPadding,
    textStyle: TextStyle = RenbezaButtonDefaults.LargeButtonSize.textStyle,
    content: @Composable RowScope.() -> Unit,
) = RenbezaButton(
    onClick = onClick,
    modifier = modifier,
    enabled = enabled,
    interactionSource = interactionSource,
    elevation = null,
    shape = ThemeTokens.shapes.shape4,
    border = RenbezaButtonDefaults.primary2OutlinedBorder().border(enabled),
    colors = RenbezaButtonDefaults.primary2OutlinedButtonColors(),
    contentPadding = contentPadding,
    minHeight = RenbezaButtonDefaults.LargeButtonSize.minHeight,
    textStyle = textStyle,
    content = content,
)

/**
 * Small-preset warning button with no border and enabled fixed to true. Its colours come from
 * warningButtonColors, which is separate from the outlined warning set.
 */
@Composable
public fun RenbezaWarningH24Button(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    contentPadding: PaddingValues = RenbezaButtonDefaults.SmallButtonSize.contentPadding,
    textStyle: TextStyle = RenbezaButtonDefaults.SmallButtonSize.textStyle,
    content: @Composable RowScope.() -> Unit,
) = RenbezaButton(
    onClick = onClick,
    modifier = modifier,
    enabled = true,
    interactionSource = interactionSource,
    elevation = null,
    shape = ThemeTokens.shapes.shape4,
    border = null,
    colors = RenbezaButtonDefaults.warningButtonColors(),
    contentPadding = contentPadding,
    minHeight = RenbezaButtonDefaults.SmallButtonSize.minHeight,
    textStyle = textStyle,
    content = content,
)

/**
 * Outlined warning variant on the large preset. Its border and colours come from the
 * warningOutlined pair in RenbezaButtonDefaults, and enabled reaches both of them.
 */
@Composable
public fun RenbezaWarningOutlinedH36Button(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    contentPadding: PaddingValues = RenbezaButtonDefaults.LargeButtonSize.contentPadding,
    textStyle: TextStyle = RenbezaButtonDefaults.LargeButtonSize.textStyle,
    content: @Composable RowScope.() -> Unit,
) = RenbezaButton(
    onClick = onClick,
    modifier = modifier,
    enabled = enabled,
    interactionSource = interactionSource,
    elevation = null,
    shape = ThemeTokens.shapes.shape4,
    border = RenbezaButtonDefaults.warningOutlinedBorder().border(enabled),
    colors = RenbezaButtonDefaults.warningOutlinedButtonColors(),
    contentPadding = contentPadding,
    minHeight = RenbezaButtonDefaults.LargeButtonSize.minHeight,
    textStyle = textStyle,
    content = content,
)

// Shows every small button variant inside the theme.
@Composable
private fun Preview() {
    RenbezaTheme {
        // Stacks the buttons vertically, grouped by preset: small first, then medium, then large.
        Column {
            // Each sample uses a no-op click handler and the default padding, text style and
            // interaction source, so what appears are each variant's defaults.
            RenbezaPrimary2H24Button(onClick = {}) { BasicText("Button") }
            RenbezaWhiteOutlinedH24Button(onClick = {}) { BasicText("Button") }
            RenbezaWarningH24Button(onClick = {}) { BasicText("Button") }
            // The medium-preset samples start here.
            RenbezaOutlinedH30Button(onClick = {}) { BasicText("Button") }
            RenbezaPrimaryOutlinedH30Button(onClick = {}) { BasicText("Button") }
            // The large-preset samples start here. All four use the default enabled value, so no
            // disabled state is shown.
            RenbezaPrimaryH36Button(onClick = {}) { BasicText("Button") }
            RenbezaOutlinedH36Button(onClick = {}) { BasicText("Button") }
            RenbezaPrimary2H36Button(onClick = {}) { BasicText("Button") }
            RenbezaWarningOutlinedH36Button(onClick = {}) { BasicText("Button") }
        }
    }
}
