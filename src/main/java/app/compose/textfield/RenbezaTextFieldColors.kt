package app.compose.textfield

import androidx.compose.material.TextFieldColors

/**
 * The colours RenbezaTextFieldDefaults.colors() builds: Material's outlined text field colours.
 */
typealias RenbezaTextFieldColors = TextFieldColors
