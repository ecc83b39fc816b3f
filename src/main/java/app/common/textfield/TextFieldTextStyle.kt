package app.common.textfield

import androidx.compose.ui.text.TextStyle as r0_2

/**
 * Only input, hint and prefix have separate disabled styles.
 */
data class TextFieldTextStyle(
    val inputTextStyle: r0_2,
    val inputDisabledTextStyle: r0_2,
    val errorTextStyle: r0_2,
    val hintTextStyle: r0_2,
    val hintDisabledTextStyle: r0_2,
    val prefixTextStyle: r0_2,
    val prefixDisabledTextStyle: r0_2,
    val suffixTextStyle: r0_2,
    val counterTextStyle: r0_2,
    val labelTextStyle: r0_2,
)
