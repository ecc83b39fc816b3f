/*
 * Draws the frame around a caller-supplied text field: a full-width row clipped to a shape and
 * filled with a background color. Its border width depends on focus. Inside, a weighted row holds
 * an optional prefix, then the field with a placeholder beneath it, then an optional suffix, each
 * under its own text style. A trailing slot follows that row. Focus read from the interaction
 * source drives both the border width and the trailing icon, so the field needs to report focus to
 * the same source.
 */
package app.common.textfield

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ProvideTextStyle
import androidx.compose.material.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun CommonTextFieldDecorationBox(
    value: TextFieldValue,
    interactionSource: MutableInteractionSource,
    textField: @Composable () -> Unit,
    isError: Boolean,
    enabled: Boolean = true,
    unfocusedBorderThickness: Dp = CommonTextFieldDefaults.boxStrokeWidthDp,
    focusedBorderThickness: Dp = CommonTextFieldDefaults.boxStrokeWidthFocusedDp,
    alignment: Alignment.Vertical = Alignment.CenterVertically,
    textStyles: TextFieldTextStyle = CommonTextFieldDefaults.textStyle(),
    paddings: TextFieldPaddingValues = CommonTextFieldDefaults.paddingValues(),
    colors: TextFieldColors = CommonTextFieldDefaults.colors(),
    shape: Shape = CommonTextFieldDefaults.shape,
    alwaysShowTrailing: Boolean = false,
    placeholder: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    prefix: @Composable (() -> Unit)? = null,
    suffix: @Composable (() -> Unit)? = null,
) {
    // Recomposes whenever focus changes, which re-evaluates the border width and the trailing icon
    // check below.
    val isFocused = interactionSource.collectIsFocusedAsState().value

    val borderWidth = if (isFocused) focusedBorderThickness else unfocusedBorderThickness
    val backgroundColor = colors.backgroundColor(enabled).value
    // A width of zero or less gets a transparent color without resolving the indicator color; e.g.
    // an unfocused thickness of 0.dp hides the border until focus switches to
    // focusedBorderThickness.
    val borderColor = if (borderWidth <= 0.dp) {
        Color.Transparent
    } else {
        colors.indicatorColor(enabled, isError, interactionSource).value
    }

    // Clipping before the background keeps the fill inside the shape, and the border reuses that
    // shape so the stroke follows the same outline.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(shape)
            .background(backgroundColor)
            .border(borderWidth, borderColor, shape),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1 with fill true gives this row all width left after the trailing box, and align
        // overrides the outer CenterVertically for this row only.
        Row(
            modifier = Modifier
                .weight(1f, true)
                .padding(paddings.inputFieldPadding)
                .align(alignment),
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (prefix != null) {
                // When disabled, the prefix switches to its disabled style, matching the hint
                // style switch below.
                val prefixStyle = if (enabled) {
                    textStyles.prefixTextStyle
                } else {
                    textStyles.prefixDisabledTextStyle
                }
                Box(
                    modifier = Modifier
                        .padding(paddings.prefixPadding)
                ) {
                    ProvideTextStyle(
                        value = prefixStyle
                    ) {
                        prefix()
                    }
                }
            }

            Box(
                modifier = Modifier
            ) {
                // The placeholder is drawn first and the field second in the same Box, so the
                // field sits on top; one typed character removes the placeholder.
                if ((placeholder != null) && (value.text.isEmpty())) {
                    val hintStyle = if (enabled) {
                        textStyles.hintTextStyle
                    } else {
                        textStyles.hintDisabledTextStyle
                    }
                    ProvideTextStyle(
                        value = hintStyle
                    ) {
                        placeholder()
                    }
                }
                textField()
            }
            // The suffix follows the text inside the padded input area, in the suffix style.
            if (suffix != null) {
                // The suffix keeps one style whether or not the field is enabled.
                ProvideTextStyle(value = textStyles.suffixTextStyle) {
                    suffix()
                }
            }
        }

        // This Box is laid out even when the icon is hidden, so its padding still takes width at
        // the end of the row.
        Box(
            modifier = Modifier
                .padding(paddings.trailingIconPadding)
        ) {
            // Shown while focused, or at all times with alwaysShowTrailing; a null icon leaves the
            // slot empty either way.
            if ((isFocused || alwaysShowTrailing) && (trailingIcon != null)) {
                trailingIcon()
            }
        }
    }
}
