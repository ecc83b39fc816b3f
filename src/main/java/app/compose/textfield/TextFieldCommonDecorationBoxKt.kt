/*
 * Draws the shared frame around a text field: a full-width row clipped to the given shape, filled
 * with the background color and outlined with a border whose width follows focus. Inside, a
 * weighted inner row holds an optional prefix and a box where the placeholder sits beneath the
 * field itself, while a padded box at the end holds the trailing icon. Focus is read once from the
 * interaction source and drives the border width and whether the trailing icon appears; the same
 * source is passed on to the indicator color lookup.
 */
package app.compose.textfield

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun TextFieldCommonDecorationBox(
    value: TextFieldValue,
    interactionSource: MutableInteractionSource,
    textField: @Composable () -> Unit,
    isError: Boolean,
    enabled: Boolean = true,
    unfocusedBorderThickness: Dp = RenbezaTextFieldDefaults.boxStrokeWidthDp,
    focusedBorderThickness: Dp = RenbezaTextFieldDefaults.boxStrokeWidthFocusedDp,
    alignment: Alignment.Vertical = Alignment.CenterVertically,
    textStyle: TextFieldTextStyle = RenbezaTextFieldDefaults.textStyle(),
    contentPadding: TextFieldPaddingValues = RenbezaTextFieldDefaults.paddingValues(),
    colors: RenbezaTextFieldColors = RenbezaTextFieldDefaults.colors(),
    shape: Shape = RenbezaTextFieldDefaults.shape,
    singleLine: Boolean = false,
    placeholder: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    prefix: (@Composable () -> Unit)? = null,
) {
    // Recomposes whenever the interaction source reports a focus change, so the border and the
    // trailing icon update together.
    val focused by interactionSource.collectIsFocusedAsState()
    val appearanceStrokeWidth =
        if (focused) focusedBorderThickness else unfocusedBorderThickness

    // A zero or negative width skips the indicator lookup and draws a transparent border; for
    // example, an unfocused thickness of 0.dp with a focused one of 1.dp shows an outline only
    // while focused.
    val borderColor = if (appearanceStrokeWidth <= 0.dp) {
        Color.Transparent
    } else {
        colors.indicatorColor(
            enabled = enabled,
            isError = isError,
            interactionSource = interactionSource
        ).value
    }

    // Clip comes before background so the fill follows the shape's corners, and the border is
    // drawn last over the fill.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(shape)
            .background(colors.backgroundColor(enabled = enabled).value)
            .border(appearanceStrokeWidth, borderColor, shape),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Weight 1f gives the input area all width left after the trailing icon box, and the
        // alignment parameter places it vertically within the outer row.
        Row(
            modifier = Modifier
                .weight(1f)
                .padding(contentPadding.inputFieldPadding)
                .align(alignment),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            if (prefix != null) {
                Box(
                    modifier = Modifier.padding(contentPadding.prefixPadding),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The enabled or disabled prefix style becomes the ambient text style, so
                    // plain text inside the prefix picks it up.
                    ProvideTextStyle(if (enabled) textStyle.prefixTextStyle else textStyle.prefixDisabledTextStyle) {
                        prefix()
                    }
                }
            }
            Box(contentAlignment = Alignment.TopStart) {
                // The placeholder shows only while the text is empty and is composed first, so the
                // field composed after it draws on top in the same box.
                if (placeholder != null && value.text.isEmpty()) {
                    ProvideTextStyle(if (enabled) textStyle.hintTextStyle else textStyle.hintDisabledTextStyle) {
                        placeholder()
                    }
                }
                textField()
            }
        }
        Box(
            modifier = Modifier.padding(contentPadding.trailingIconPadding),
            contentAlignment = Alignment.TopStart,
        ) {
            // The trailing box keeps its padding in the layout even when the icon is hidden; the
            // icon shows while focused, or always for single-line fields.
            if ((focused || singleLine) && trailingIcon != null) {
                trailingIcon()
            }
        }
    }
}
