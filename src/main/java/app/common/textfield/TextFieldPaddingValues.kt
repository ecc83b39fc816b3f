package app.common.textfield

import androidx.compose.foundation.layout.PaddingValues as d0_2

/**
 * One padding per text field part; instances are equal when all five match.
 */
data class TextFieldPaddingValues(
    val prefixPadding: d0_2,
    val inputFieldPadding: d0_2,
    val errorPadding: d0_2,
    val counterPadding: d0_2,
    val trailingIconPadding: d0_2,
)
