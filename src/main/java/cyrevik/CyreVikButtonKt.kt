/*
 * Draws a clickable button whose content row sits to the left and an optional trailing icon at the
 * right edge, on a themed Surface. CyreVikButton resolves colors and elevation from the enabled
 * state and a shared interaction source, then passes them to the Surface. The alpha of the content
 * color is split off and provided to the children separately. CyreVikDropdownButton forwards every
 * argument unchanged to CyreVikButton, so both share the same defaults and layout.
 */
package cyrevik

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonElevation
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.ProvideTextStyle
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import renbeza.button.RenbezaButtonDefaults

import unnamed.RenbezaTheme
import unnamed.ThemeTokens

/**
 * The default border is computed from the enabled argument of the same call, so a disabled button
 * gets the disabled outline unless a border is passed in.
 */
@Composable
fun CyreVikButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    elevation: ButtonElevation? = null,
    shape: Shape = ThemeTokens.shapes.shape4,
    border: BorderStroke? = RenbezaButtonDefaults.selectOutlinedBorder().border(enabled),
    colors: ButtonColors = RenbezaButtonDefaults.selectButtonColors(),
    contentPadding: PaddingValues = RenbezaButtonDefaults.RoomyButtonSize.contentPadding,
    minWidth: Dp = 0.dp,
    minHeight: Dp = RenbezaButtonDefaults.RoomyButtonSize.minHeight,
    textStyle: TextStyle = RenbezaButtonDefaults.RoomyButtonSize.textStyle,
    trailingIcon: @Composable (RowScope.() -> Unit) = {},
    content: @Composable RowScope.() -> Unit
) {
    // Both colors are read through State delegates, so a change in the colors' state for the
    // current enabled value recomposes the button.
    val contentColor by colors.contentColor(enabled)
    val backgroundColor by colors.backgroundColor(enabled)
    // The surface gets the opaque color; the alpha is provided through LocalContentAlpha below.
    val contentColorValue = contentColor.copy(alpha = 1f)
    // A null elevation, the default, gives a flat 0.dp surface. Otherwise the elevation state is
    // read for this enabled value and interaction source.
    val elevationValue = elevation?.elevation(
        enabled = enabled,
        interactionSource = interactionSource
    )?.value ?: 0.dp
    // The same interactionSource goes to the Surface and to the elevation lookup, so presses the
    // Surface records can change the elevation.
    Surface(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = shape,
        color = backgroundColor,
        contentColor = contentColorValue,
        border = border,
        elevation = elevationValue,
        interactionSource = interactionSource,
    ) {
        // Content colored with alpha 0.5, for example, reaches the surface at alpha 1 and reaches
        // the children through LocalContentAlpha 0.5.
        CompositionLocalProvider(
            LocalContentAlpha provides contentColor.alpha
        ) {
            ProvideTextStyle(
                value = textStyle
            ) {
                // defaultMinSize comes before padding, so the minimum width and height include the
                // content padding rather than adding to it.
                Row(
                    modifier = Modifier
                        .defaultMinSize(
                            minWidth = minWidth,
                            minHeight = minHeight
                        )
                        .padding(contentPadding),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The weighted row is measured after trailingIcon and takes all the width that
                    // remains, which pushes the icon to the right end however short the content
                    // is.
                    Row(
                        Modifier.weight(1f),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        content()
                    }
                    trailingIcon()
                }
            }
        }
    }
}

/**
 * Takes the same parameters with the same defaults as CyreVikButton and adds no behavior of its
 * own.
 */
@Composable
fun CyreVikDropdownButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    elevation: ButtonElevation? = null,
    shape: Shape = ThemeTokens.shapes.shape4,
    border: BorderStroke? = RenbezaButtonDefaults.selectOutlinedBorder().border(enabled),
    colors: ButtonColors = RenbezaButtonDefaults.selectButtonColors(),
    contentPadding: PaddingValues = RenbezaButtonDefaults.RoomyButtonSize.contentPadding,
    minWidth: Dp = 0.dp,
    minHeight: Dp = RenbezaButtonDefaults.RoomyButtonSize.minHeight,
    textStyle: TextStyle = RenbezaButtonDefaults.RoomyButtonSize.textStyle,
    trailingIcon: @Composable (RowScope.() -> Unit) = {},
    content: @Composable RowScope.() -> Unit
) {
    // Arguments are passed by position, so their order must match CyreVikButton's parameter
    // list. Several neighbours share a type (minWidth and minHeight are both Dp), so a reordering
    // there would still compile but swap the values.
    CyreVikButton(
        onClick,
        modifier,
        enabled,
        interactionSource,
        elevation,
        shape,
        border,
        colors,
        contentPadding,
        minWidth,
        minHeight,
        textStyle,
        trailingIcon,
        content
    )
}

/**
 * Renders the button with all defaults inside RenbezaTheme at a fixed 250.dp width, so the
 * weighted content row spreads across the space.
 */
@Composable
private fun SelectButtonPreview() {
    RenbezaTheme {
        CyreVikButton(
            modifier = Modifier
                .width(250.dp),
            onClick = {}
        ) {
            Text("Button")
        }
    }
}

/**
 * Same setup as SelectButtonPreview, but goes through the dropdown wrapper, so the two should look
 * the same.
 */
@Composable
private fun SelectDropdownButtonPreview() {
    RenbezaTheme {
        CyreVikDropdownButton(
            modifier = Modifier
                .width(250.dp),
            onClick = {}
        ) {
            Text("Button")
        }
    }
}
