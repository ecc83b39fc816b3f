/*
 * Groups separate padding values for a text field's prefix, input area, error text, counter and
 * trailing icon.
 */
package app.compose.textfield

import androidx.compose.foundation.layout.PaddingValues

data class TextFieldPaddingValues(
    val prefixPadding: PaddingValues,
    val inputFieldPadding: PaddingValues,
    val errorPadding: PaddingValues,
    val counterPadding: PaddingValues,
    val trailingIconPadding: PaddingValues
)
