/*
 * Bundles a text field's text styles; input, hint and prefix also carry disabled variants, while
 * error, suffix and counter have one style each.
 */
package app.compose.textfield

import androidx.compose.ui.text.TextStyle

data class TextFieldTextStyle(
    val inputTextStyle: TextStyle,
    val inputDisabledTextStyle: TextStyle,
    val errorTextStyle: TextStyle,
    val hintTextStyle: TextStyle,
    val hintDisabledTextStyle: TextStyle,
    val prefixTextStyle: TextStyle,
    val prefixDisabledTextStyle: TextStyle,
    val suffixTextStyle: TextStyle,
    val counterTextStyle: TextStyle
)
