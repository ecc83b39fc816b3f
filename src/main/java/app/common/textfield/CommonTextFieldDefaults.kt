/*
 * Supplies the default border widths, shape, colors, paddings and text styles for a text field
 * drawn by CommonTextFieldDecorationBox. TextFieldDefaults takes the caller's value, inner text
 * field, interaction source and flags, fills in any styling argument left out by calling colors(),
 * paddingValues() and textStyle() on this same object, and hands everything to the decoration box.
 * Those helpers are composable, and two of them use remember, so TextFieldDefaults and the helpers
 * can only be called during composition. Colors are built with Material's outlined-field colors,
 * using tokens from app.design.typography as defaults.
 */
package app.common.textfield

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.ContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults as MaterialTextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.design.typography.bg
import app.design.typography.body1Regular
import app.design.typography.body2Regular
import app.design.typography.neutral1
import app.design.typography.neutral2
import app.design.typography.neutral3
import app.design.typography.neutral5
import app.design.typography.neutral6
import app.design.typography.primary1
import app.design.typography.primary5
import app.design.typography.tDesignShape

/**
 * Holds plain values that TextFieldDefaults reads as defaults; being internal, it is visible only
 * inside this module.
 */
internal object CommonTextFieldDefaults {
    /**
     * Both stroke widths are 1.dp, so by default the border keeps the same thickness whether the
     * field is focused or not. They reach the decoration box as unfocusedBorderThickness and
     * focusedBorderThickness.
     */
    val boxStrokeWidthDp = 1.dp
    val boxStrokeWidthFocusedDp = 1.dp
    /**
     * Used as the default for the shape parameter of TextFieldDefaults.
     */
    val shape = tDesignShape.small
    /**
     * Int.MAX_VALUE sets no practical limit on the number of lines.
     */
    const val MaxLine = Int.MAX_VALUE
    val inputFieldMinHeight = 56.dp
    /**
     * Base style for most defaults in textStyle(), which change only its color. Changing it
     * changes the input, hint, prefix, suffix and counter styles together, but not the error and
     * label styles, which use body2Regular.
     */
    private val bodyTextStyle = body1Regular


    /**
     * Forwards everything to CommonTextFieldDecorationBox, under the decoration box's own names.
     */
    @Composable
    fun TextFieldDefaults(
        value: TextFieldValue,
        interactionSource: MutableInteractionSource,
        innerTextField: @Composable () -> Unit,
        enabled: Boolean,
        verticalAlignment: Alignment.Vertical,
        boxStrokeWidth: Dp = this.boxStrokeWidthDp,
        boxStrokeWidthFocused: Dp = this.boxStrokeWidthFocusedDp,
        textStyle: TextFieldTextStyle = this.textStyle(),
        colors: TextFieldColors = this.colors(),
        contentPadding: TextFieldPaddingValues = this.paddingValues(),
        shape: Shape = this.shape,
        isError: Boolean = false,
        showPlaceholder: Boolean = false,
        placeholder: (@Composable () -> Unit)? = null,
        prefix: (@Composable () -> Unit)? = null,
        trailingIcon: (@Composable () -> Unit)? = null,
        suffix: (@Composable () -> Unit)? = null,
    ) {
        // Default arguments such as this.colors() are evaluated in the caller's composition
        // whenever they are left out. textStyle() and paddingValues() return remembered instances,
        // so with unchanged arguments the decoration box gets the same objects across
        // recompositions.
        CommonTextFieldDecorationBox(
            value = value,
            textField = innerTextField,
            unfocusedBorderThickness = boxStrokeWidth,
            focusedBorderThickness = boxStrokeWidthFocused,
            enabled = enabled,
            isError = isError,
            prefix = prefix,
            trailingIcon = trailingIcon,
            suffix = suffix,
            // The placeholder shows only when showPlaceholder is set, and then only over empty text.
            placeholder = if (showPlaceholder) placeholder else null,
            interactionSource = interactionSource,
            colors = colors,
            shape = shape,
            alignment = verticalAlignment,
            textStyles = textStyle,
            paddings = contentPadding
        )
    }

    /**
     * Several defaults follow earlier parameters. errorCursorColor follows cursorColor, and
     * disabledBorderColor follows backgroundColor, so by default a disabled field's border matches
     * its background. unfocusedLabelColor is focusedLabelColor at ContentAlpha.disabled, and
     * disabledLabelColor equals focusedLabelColor. For example, passing only backgroundColor =
     * Color.White also makes the disabled border white. The placeholder, error-label and
     * focused-leading-icon defaults read MaterialTheme.colors, so they depend on the surrounding
     * theme.
     */
    @Composable
    fun colors(
        textColor: Color = neutral1,
        disabledTextColor: Color = neutral5,
        backgroundColor: Color = bg,
        cursorColor: Color = Color.Black,
        errorCursorColor: Color = cursorColor,
        focusedBorderColor: Color = primary1,
        unfocusedBorderColor: Color = neutral6,
        disabledBorderColor: Color = backgroundColor,
        errorBorderColor: Color = primary5,
        focusedLabelColor: Color = primary5,
        unfocusedLabelColor: Color = focusedLabelColor.copy(alpha = ContentAlpha.disabled),
        disabledLabelColor: Color = focusedLabelColor,
        placeholderColor: Color = MaterialTheme.colors.onSurface.copy(alpha = .54f),
        disabledPlaceholderColor: Color = placeholderColor.copy(alpha = ContentAlpha.disabled),
        errorLabelColor: Color = MaterialTheme.colors.error,
        focusedLeadingIconColor: Color = MaterialTheme.colors.primary.copy(alpha = ContentAlpha.high),
        unfocusedLeadingIconColor: Color = neutral5,
        disabledLeadingIconColor: Color = unfocusedLeadingIconColor.copy(alpha = ContentAlpha.disabled),
        errorLeadingIconColor: Color = primary5,
        unfocusedTrailingIconColor: Color = neutral3,
        disabledTrailingIconColor: Color = unfocusedTrailingIconColor.copy(alpha = ContentAlpha.disabled),
    ): TextFieldColors {
        // The arguments are all of type Color, so they are passed by name to match
        // outlinedTextFieldColors' parameters regardless of their order. That function takes one
        // leading and one trailing icon color for focused and unfocused fields alike: the unfocused
        // ones are given, and the error trailing-icon color is left to its own default.
        return MaterialTextFieldDefaults.outlinedTextFieldColors(
            textColor = textColor, disabledTextColor = disabledTextColor,
            backgroundColor = backgroundColor, cursorColor = cursorColor, errorCursorColor = errorCursorColor,
            focusedBorderColor = focusedBorderColor, unfocusedBorderColor = unfocusedBorderColor,
            disabledBorderColor = disabledBorderColor, errorBorderColor = errorBorderColor,
            focusedLabelColor = focusedLabelColor, unfocusedLabelColor = unfocusedLabelColor,
            disabledLabelColor = disabledLabelColor, placeholderColor = placeholderColor,
            disabledPlaceholderColor = disabledPlaceholderColor, errorLabelColor = errorLabelColor,
            leadingIconColor = unfocusedLeadingIconColor,
            disabledLeadingIconColor = disabledLeadingIconColor, errorLeadingIconColor = errorLeadingIconColor,
            trailingIconColor = unfocusedTrailingIconColor, disabledTrailingIconColor = disabledTrailingIconColor
        )
    }

    /**
     * Default gaps are as follows: 12.dp after the prefix, 16.dp on every side of the input, 16.dp
     * horizontally and 4.dp vertically around the error text, and 4.dp top, 4.dp start and 16.dp
     * end around the counter, with no bottom padding. The trailing icon gets no end padding.
     */
    @Composable
    fun paddingValues(
        prefixPadding: PaddingValues = PaddingValues(start = 0.dp, end = 12.dp),
        inputFieldPadding: PaddingValues = PaddingValues(16.dp),
        errorPadding: PaddingValues = PaddingValues(horizontal = 16.dp, vertical = 4.dp),
        counterPadding: PaddingValues = PaddingValues(
            top = 4.dp,
            start = 4.dp,
            end = 16.dp
        ),
        trailingIconPadding: PaddingValues = PaddingValues(end = 0.dp)
    ): TextFieldPaddingValues {
        // remember is keyed on every argument, so the result is rebuilt whenever any of them
        // changes on a later recomposition at the same call site.
        return remember(prefixPadding, inputFieldPadding, errorPadding, counterPadding, trailingIconPadding) {
            // remember compares its keys by equality. On a recomposition, newly built but equal
            // PaddingValues therefore keep the earlier instance, and the block runs again only
            // when a key actually differs.
            TextFieldPaddingValues(
                prefixPadding = prefixPadding,
                inputFieldPadding = inputFieldPadding,
                errorPadding = errorPadding,
                counterPadding = counterPadding,
                trailingIconPadding = trailingIconPadding
            )
        }
    }


    /**
     * The defaults differ mostly in color. Disabled input, hint and prefix styles use neutral5,
     * the suffix uses neutral5 in every state, and the enabled hint and prefix share neutral3. The
     * counter keeps body1Regular's own color. Error and label text use the smaller body2Regular,
     * in primary5 and neutral2.
     */
    @Composable
    fun textStyle(
        inputTextStyle: TextStyle = bodyTextStyle.copy(color = neutral1),
        inputDisabledTextStyle: TextStyle = bodyTextStyle.copy(color = neutral5),
        errorTextStyle: TextStyle = body2Regular.copy(color = primary5),
        hintTextStyle: TextStyle = bodyTextStyle.copy(color = neutral3),
        hintDisabledTextStyle: TextStyle = bodyTextStyle.copy(color = neutral5),
        prefixTextStyle: TextStyle = bodyTextStyle.copy(color = neutral3),
        prefixDisabledTextStyle: TextStyle = bodyTextStyle.copy(color = neutral5),
        suffixTextStyle: TextStyle = bodyTextStyle.copy(color = neutral5),
        counterTextStyle: TextStyle = bodyTextStyle,
        labelTextStyle: TextStyle = body2Regular.copy(color = neutral2),
    ): TextFieldTextStyle {
        // remember is keyed on every style here too, so styles passed on a later recomposition at
        // the same call site replace the earlier ones.
        return remember(
            inputTextStyle, inputDisabledTextStyle, errorTextStyle, hintTextStyle, hintDisabledTextStyle,
            prefixTextStyle, prefixDisabledTextStyle, suffixTextStyle, counterTextStyle, labelTextStyle
        ) {
            // Each style is passed by name to the field of the same name, so reordering the
            // parameters cannot swap two styles.
            TextFieldTextStyle(
                inputTextStyle = inputTextStyle,
                inputDisabledTextStyle = inputDisabledTextStyle,
                errorTextStyle = errorTextStyle,
                hintTextStyle = hintTextStyle,
                hintDisabledTextStyle = hintDisabledTextStyle,
                prefixTextStyle = prefixTextStyle,
                prefixDisabledTextStyle = prefixDisabledTextStyle,
                suffixTextStyle = suffixTextStyle,
                counterTextStyle = counterTextStyle,
                labelTextStyle = labelTextStyle,
            )
        }
    }
}
