/*
 * Supplies the default look of a bordered text field: fixed stroke widths, shape and sizes, plus
 * composable factories for colors, padding and text styles. TextFieldDefaults is the entry point.
 * Its colors, paddingValues and textStyle parameters default to calls of the matching factories,
 * and it forwards every argument to TextFieldCommonDecorationBox. Because those defaults are
 * composable calls, they are evaluated during composition at each call of TextFieldDefaults.
 */
package app.compose.textfield

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.ContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.material.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import unnamed.ThemeTokens

object RenbezaTextFieldDefaults {

    /**
     * Both border widths are 1.dp, so focus is shown only by the border color, primary1 focused
     * against neutral6 unfocused, and not by thickness.
     */
    val boxStrokeWidthDp = 1.dp
    val boxStrokeWidthFocusedDp = 1.dp
    /**
     * Default for TextFieldDefaults' shape parameter, which reaches it as this.shape because the
     * parameter of the same name shadows it.
     */
    val shape = ThemeTokens.shapes.shape4
    val inputFieldMinHeight = 56.dp
    const val MaxLine = Int.MAX_VALUE

    /**
     * Base style for most textStyle defaults, each recoloured through copy so typography stays
     * shared.
     */
    private val defaultTextStyle = ThemeTokens.typography.body1

    /**
     * The body of this function is one positional call, so the arguments must follow the callee's
     * parameter order rather than the order declared here; isError is passed before enabled even
     * though it is declared after it.
     */
    @Composable
    fun TextFieldDefaults(
        value: TextFieldValue,
        interactionSource: MutableInteractionSource,
        textField: @Composable () -> Unit,
        enabled: Boolean,
        textFieldVerticalAlignment: Alignment.Vertical,
        singleLine: Boolean = true,
        unfocusedBorderThickness: Dp = boxStrokeWidthDp,
        focusedBorderThickness: Dp = boxStrokeWidthFocusedDp,
        textStyle: TextFieldTextStyle = textStyle(),
        colors: TextFieldColors = colors(),
        paddingValues: TextFieldPaddingValues = paddingValues(),
        shape: Shape = this.shape,
        isError: Boolean = false,
        label: @Composable (() -> Unit)? = null,
        placeholder: @Composable (() -> Unit)? = null,
        leadingIcon: @Composable (() -> Unit)? = null
    ) {
        // Several neighbouring arguments share a type: the isError and enabled Booleans, the two
        // border Dps and the two Shape-like styling objects. A swapped position among them would
        // still compile while silently changing behavior.
        TextFieldCommonDecorationBox(
            value,
            interactionSource,
            textField,
            isError,
            enabled,
            unfocusedBorderThickness,
            focusedBorderThickness,
            textFieldVerticalAlignment,
            textStyle,
            paddingValues,
            colors,
            shape,
            singleLine,
            label,
            placeholder,
            leadingIcon
        )
    }

    /**
     * Delegates to Material's outlinedTextFieldColors, with ThemeTokens defaults and only a few
     * defaults taken from MaterialTheme. Some defaults are computed from earlier parameters, which
     * Kotlin allows only for parameters declared earlier. For example, passing only cursorColor =
     * X makes errorCursorColor X too, and disabledBorderColor follows backgroundColor, so a
     * disabled border blends into the fill. Disabled icon, label and placeholder colors are the
     * enabled color at ContentAlpha.disabled. Unlike the other two factories, the result is not
     * wrapped in remember.
     */
    @Composable
    fun colors(
        // color
        textColor: Color = ThemeTokens.colors.neutral1,
        disabledTextColor: Color = ThemeTokens.colors.neutral5,
        backgroundColor: Color = ThemeTokens.colors.bg,

        // border
        cursorColor: Color = ThemeTokens.colors.primary1,
        errorCursorColor: Color = cursorColor,
        focusedBorderColor: Color = ThemeTokens.colors.primary1,
        unfocusedBorderColor: Color = ThemeTokens.colors.neutral6,
        disabledBorderColor: Color = backgroundColor,
        errorBorderColor: Color = ThemeTokens.colors.primary5,

        leadingIconColor: Color = ThemeTokens.colors.primary5,
        disabledLeadingIconColor: Color = leadingIconColor.copy(alpha = ContentAlpha.disabled),
        errorLeadingIconColor: Color = leadingIconColor,


        trailingIconColor: Color =
            MaterialTheme.colors.onSurface.copy(alpha = 0.54f),
        disabledTrailingIconColor: Color = trailingIconColor.copy(alpha = ContentAlpha.disabled),
        errorTrailingIconColor: Color = MaterialTheme.colors.error,

        focusedLabelColor: Color =
            MaterialTheme.colors.primary.copy(alpha = ContentAlpha.high),
        unfocusedLabelColor: Color = ThemeTokens.colors.neutral5,
        disabledLabelColor: Color = unfocusedLabelColor.copy(ContentAlpha.disabled),
        errorLabelColor: Color = ThemeTokens.colors.primary5,

        placeholderColor: Color = ThemeTokens.colors.neutral3,
        disabledPlaceholderColor: Color = placeholderColor.copy(ContentAlpha.disabled)
    ) = androidx.compose.material.TextFieldDefaults.outlinedTextFieldColors(
        textColor = textColor,
        disabledTextColor = disabledTextColor,
        backgroundColor = backgroundColor,

        cursorColor = cursorColor,
        errorCursorColor = errorCursorColor,
        focusedBorderColor = focusedBorderColor,
        unfocusedBorderColor = unfocusedBorderColor,
        disabledBorderColor = disabledBorderColor,
        errorBorderColor = errorBorderColor,

        leadingIconColor = leadingIconColor,
        disabledLeadingIconColor = disabledLeadingIconColor,
        errorLeadingIconColor = errorLeadingIconColor,

        trailingIconColor = trailingIconColor,
        disabledTrailingIconColor = disabledTrailingIconColor,
        errorTrailingIconColor = errorTrailingIconColor,

        focusedLabelColor = focusedLabelColor,
        unfocusedLabelColor = unfocusedLabelColor,
        disabledLabelColor = disabledLabelColor,
        errorLabelColor = errorLabelColor,

        placeholderColor = placeholderColor,
        disabledPlaceholderColor = disabledPlaceholderColor
    )

    /**
     * The result is held by remember with no keys. It is therefore built once per call site on
     * first composition and the same instance is returned on recomposition, even if different
     * arguments are passed later.
     */
    @Composable
    fun paddingValues(
        prefixPadding: PaddingValues = PaddingValues(start = 0.dp, end = 12.dp),
        inputFieldPadding: PaddingValues = PaddingValues(
            start = 16.dp,
            top = 14.dp,
            end = 12.dp,
            bottom = 14.dp
        ),
        errorPadding: PaddingValues = PaddingValues(horizontal = 16.dp, vertical = 4.dp),
        counterPadding: PaddingValues = PaddingValues(start = 4.dp, end = 16.dp, top = 4.dp),
        trailingIconPadding: PaddingValues = PaddingValues(start = 12.dp, end = 12.dp)
    ) = remember {
        // All five arguments are PaddingValues and are passed by position, so their order must
        // match the constructor's.
        TextFieldPaddingValues(
            prefixPadding,
            inputFieldPadding,
            errorPadding,
            counterPadding,
            trailingIconPadding
        )
    }

    /**
     * Most defaults are body1 with a token color. The error and placeholder styles use body2, and
     * the counter keeps body1's own color. As with paddingValues, remember without keys fixes the
     * styles from the first composition at each call site.
     */
    @Composable
    fun textStyle(
        inputTextStyle: TextStyle =
            defaultTextStyle.copy(color = ThemeTokens.colors.neutral1),
        inputDisabledTextStyle: TextStyle =
            defaultTextStyle.copy(color = ThemeTokens.colors.neutral5),
        errorTextStyle: TextStyle =
            ThemeTokens.typography.body2.copy(color = ThemeTokens.colors.primary5),
        hintTextStyle: TextStyle =
            defaultTextStyle.copy(color = ThemeTokens.colors.neutral3),
        hintDisabledTextStyle: TextStyle =
            defaultTextStyle.copy(color = ThemeTokens.colors.neutral5),
        prefixTextStyle: TextStyle =
            defaultTextStyle.copy(color = ThemeTokens.colors.neutral3),
        suffixTextStyle: TextStyle =
            defaultTextStyle.copy(color = ThemeTokens.colors.neutral5),
        counterTextStyle: TextStyle =
            defaultTextStyle,
        placeholderTextStyle: TextStyle =
            ThemeTokens.typography.body2.copy(color = ThemeTokens.colors.neutral2)

    ) = remember {
        // Nine same-typed TextStyle arguments passed by position; reordering them compiles but
        // assigns styles to the wrong roles.
        TextFieldTextStyle(
            inputTextStyle,
            inputDisabledTextStyle,
            errorTextStyle,
            hintTextStyle,
            hintDisabledTextStyle,
            prefixTextStyle,
            suffixTextStyle,
            counterTextStyle,
            placeholderTextStyle
        )
    }
}
