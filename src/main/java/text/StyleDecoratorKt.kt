/*
 * Turns text with **marked** segments into an AnnotatedString where each segment loses its
 * asterisks and gets one SpanStyle built from the given decorators; the SpanStyle helpers here set
 * single style fields, and the colour ones are @Composable because they read ThemeTokens.
 */
package text

import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import unnamed.RenbezaTheme
import unnamed.ThemeTokens

// Matches text wrapped in double asterisks, e.g. **text**
private val regex = "[*]{2}(.+?)[*]{2}".toRegex(RegexOption.DOT_MATCHES_ALL)
private val specialCharsRegex = "(^[*]{2}|[*]{2}$)".toRegex()

fun SpanStyle.toUnderline() = copy(textDecoration = TextDecoration.Underline)

@Composable
fun SpanStyle.toColorHighlight(): SpanStyle = copy(color = ThemeTokens.colors.primary1)

fun SpanStyle.toLineThrough() = copy(textDecoration = TextDecoration.LineThrough)

fun SpanStyle.toBold() = copy(fontWeight = FontWeight.Bold)

@Composable
fun SpanStyle.toColorWarning(): SpanStyle = copy(color = ThemeTokens.colors.primary5)

@Composable
fun SpanStyle.toColorYellow(): SpanStyle = copy(color = ThemeTokens.colors.primary4)

fun SpanStyle.toItalic() = copy(fontStyle = FontStyle.Italic)

fun SpanStyle.toNone() =
    copy(
        fontWeight = FontWeight.Normal,
        fontStyle = FontStyle.Normal,
        textDecoration = TextDecoration.None,
    )

@Composable
fun CharSequence.toStyledText(vararg styleDecorators: StyleDecorator): AnnotatedString {

    // Both calls use one regex, so parts has one more entry than matches and match i belongs after
    // part i; "a **b** c" gives parts ["a ", " c"] and one match.
    val parts = regex.split(this)
    val matches = regex.findAll(this).toList()

    var spanStyle = SpanStyle()
    // Decorators apply in argument order, so a later one overrides an earlier one; with none,
    // marked text only loses its asterisks.
    for (decorator in styleDecorators) {
        spanStyle = decorator.applyStyle(spanStyle)
    }

    return buildAnnotatedString {
        for (i in parts.indices) {
            append(parts[i])

            if (i < matches.size) {
                val boldStart = pushStyle(spanStyle)
                try {
                    // Only the leading and trailing ** are removed: "**b**" becomes "b".
                    append(matches[i].value.replace(specialCharsRegex, ""))
                } finally {
                    pop(boldStart)
                }
            }
        }
    }
}

@Composable
private fun Preview() {
    RenbezaTheme {
        BasicText(text = "Some **styled** text".toStyledText())
    }
}
