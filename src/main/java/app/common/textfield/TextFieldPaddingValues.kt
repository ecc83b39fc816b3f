/*
 * Bundles the padding for each region of a text field into one value, with read-only properties
 * and equality by content.
 */
package app.common.textfield

import androidx.compose.foundation.layout.PaddingValues

data class TextFieldPaddingValues(
    val prefixPadding: PaddingValues,
    val inputFieldPadding: PaddingValues,
    val errorPadding: PaddingValues,
    val counterPadding: PaddingValues,
    val trailingIconPadding: PaddingValues,
)
