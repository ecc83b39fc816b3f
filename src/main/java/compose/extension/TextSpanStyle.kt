/*
 * Pairs a run of text with its style; null means plain text.
 */
package compose.extension

import androidx.compose.ui.text.SpanStyle

data class TextSpanStyle(val text: String, val spanStyle: SpanStyle?)
