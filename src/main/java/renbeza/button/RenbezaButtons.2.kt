package renbeza.button

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import unnamed.RenbezaTheme
import unnamed.ThemeTokens
import x1.k0_2

/** Large filled button with the primary button colors. */
@Composable
fun RenbezaPrimaryH52Button(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    contentPadding: PaddingValues = RenbezaButtonDefaults.XxLargeButtonSize.contentPadding,
    textStyle: TextStyle = RenbezaButtonDefaults.XxLargeButtonSize.textStyle,
    content: @Composable k0_2.() -> Unit,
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
    minHeight = RenbezaButtonDefaults.XxLargeButtonSize.minHeight,
    textStyle = textStyle,
    content = content,
)

/** Large outlined button with the primary outlined border and colors. */
@Composable
fun RenbezaPrimaryOutlinedH52Button(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    contentPadding: PaddingValues = RenbezaButtonDefaults.XxLargeButtonSize.contentPadding,
    textStyle: TextStyle = RenbezaButtonDefaults.XxLargeButtonSize.textStyle,
    content: @Composable k0_2.() -> Unit,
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
    minHeight = RenbezaButtonDefaults.XxLargeButtonSize.minHeight,
    textStyle = textStyle,
    content = content,
)

/** Large filled button with the warning button colors. */
@Composable
fun RenbezaWarningH52Button(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    contentPadding: PaddingValues = RenbezaButtonDefaults.XxLargeButtonSize.contentPadding,
    textStyle: TextStyle = RenbezaButtonDefaults.XxLargeButtonSize.textStyle,
    content: @Composable k0_2.() -> Unit,
) = RenbezaButton(
    onClick = onClick,
    modifier = modifier,
    enabled = enabled,
    interactionSource = interactionSource,
    elevation = null,
    shape = ThemeTokens.shapes.shape4,
    border = null,
    colors = RenbezaButtonDefaults.warningButtonColors(),
    contentPadding = contentPadding,
    minHeight = RenbezaButtonDefaults.XxLargeButtonSize.minHeight,
    textStyle = textStyle,
    content = content,
)

/** Large button with the ghost button colors. */
@Composable
fun RenbezaGhostH52Button(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    contentPadding: PaddingValues = RenbezaButtonDefaults.XxLargeButtonSize.contentPadding,
    textStyle: TextStyle = RenbezaButtonDefaults.XxLargeButtonSize.textStyle,
    content: @Composable k0_2.() -> Unit,
) = RenbezaButton(
    onClick = onClick,
    modifier = modifier,
    enabled = enabled,
    interactionSource = interactionSource,
    elevation = null,
    shape = ThemeTokens.shapes.shape4,
    border = null,
    colors = RenbezaButtonDefaults.ghostButtonColors(),
    contentPadding = contentPadding,
    minHeight = RenbezaButtonDefaults.XxLargeButtonSize.minHeight,
    textStyle = textStyle,
    content = content,
)

/** Large filled button with the business button colors. */
@Composable
fun RenbezaBusinessH52Button(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    contentPadding: PaddingValues = RenbezaButtonDefaults.XxLargeButtonSize.contentPadding,
    textStyle: TextStyle = RenbezaButtonDefaults.XxLargeButtonSize.textStyle,
    content: @Composable k0_2.() -> Unit,
) = RenbezaButton(
    onClick = onClick,
    modifier = modifier,
    enabled = enabled,
    interactionSource = interactionSource,
    elevation = null,
    shape = ThemeTokens.shapes.shape4,
    border = null,
    colors = RenbezaButtonDefaults.businessButtonColors(),
    contentPadding = contentPadding,
    minHeight = RenbezaButtonDefaults.XxLargeButtonSize.minHeight,
    textStyle = textStyle,
    content = content,
)

/** Large outlined button with the default outlined border and colors. */
@Composable
fun RenbezaOutlinedH52Button(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    contentPadding: PaddingValues = RenbezaButtonDefaults.XxLargeButtonSize.contentPadding,
    textStyle: TextStyle = RenbezaButtonDefaults.XxLargeButtonSize.textStyle,
    content: @Composable k0_2.() -> Unit,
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
    minHeight = RenbezaButtonDefaults.XxLargeButtonSize.minHeight,
    textStyle = textStyle,
    content = content,
)

/** Large outlined button with the primary2 outlined border. */
@Composable
fun RenbezaPrimary2OutlinedH52Button(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    contentPadding: PaddingValues = RenbezaButtonDefaults.XxLargeButtonSize.contentPadding,
    textStyle: TextStyle = RenbezaButtonDefaults.XxLargeButtonSize.textStyle,
    content: @Composable k0_2.() -> Unit,
) = RenbezaButton(
    onClick = onClick,
    modifier = modifier,
    enabled = enabled,
    interactionSource = interactionSource,
    elevation = null,
    shape = ThemeTokens.shapes.shape4,
    border = RenbezaButtonDefaults.primary2OutlinedBorder().border(enabled),
    colors = RenbezaButtonDefaults.outlinedButtonColors(),
    contentPadding = contentPadding,
    minHeight = RenbezaButtonDefaults.XxLargeButtonSize.minHeight,
    textStyle = textStyle,
    content = content,
)

/**
 * Every H52 variant above passes elevation = null, shape4 and the XxLargeButtonSize min height,
 * and differs only in colors and border. Min height is not a parameter, so callers can change
 * padding and text style but not height. The outlined variants pass enabled into border(...), so
 * their border follows the disabled state, while the filled and ghost variants pass no border at
 * all. Primary2Outlined reuses outlinedButtonColors and changes only the border. Each variant
 * remembers its own MutableInteractionSource unless the caller passes one; passing one lets the
 * caller observe pressed or focused state from outside. The preview function is private so it
 * stays out of the package's public surface while still being picked up by the preview tooling.
 */
@Preview
@Composable private fun Preview() {
    // The buttons take their shape from ThemeTokens and their colors from RenbezaButtonDefaults,
    // so the preview body is wrapped in RenbezaTheme to draw them under the same theme as the app
    // rather than under bare tooling defaults.
    RenbezaTheme {
        // This preview renders only what RenbezaLargeButtonPreview calls, so a new variant added
        // to this file appears here only once it is called there too.
        RenbezaLargeButtonPreview()
    }
}
