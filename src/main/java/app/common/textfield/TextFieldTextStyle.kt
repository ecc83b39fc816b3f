/*
 * Bundles a text field's text styles into one value, with equality by content.
 */
package app.common.textfield

import androidx.compose.ui.text.TextStyle

/**
 * Only input, hint and prefix text have disabled variants; the other regions use one style each.
 */
data class TextFieldTextStyle(
    val inputTextStyle: TextStyle,
    val inputDisabledTextStyle: TextStyle,
    val errorTextStyle: TextStyle,
    val hintTextStyle: TextStyle,
    val hintDisabledTextStyle: TextStyle,
    val prefixTextStyle: TextStyle,
    val prefixDisabledTextStyle: TextStyle,
    val suffixTextStyle: TextStyle,
    val counterTextStyle: TextStyle,
    val labelTextStyle: TextStyle,
)
