/*
 * Builds Compose AnnotatedStrings in which the first **-wrapped span loses its markers and gets
 * bold weight, a color, or both. The composable variants take their colors from ColorResources
 * through colorResource, so they can only run inside a composition. TextDecorator forwards to the
 * same extensions.
 */
package vertical.common.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.SpanStyle
import app.navigation2.ColorResources

/**
 * With a null color, only the font weight is applied to the marked span.
 */
fun CharSequence.applyBold(): AnnotatedString {
    return applyStyle(toString(), null, FontWeight.Bold)
}

fun CharSequence.applyBold(color: Color): AnnotatedString {
    return applyStyle(toString(), color, FontWeight.Bold)
}

@Composable
fun CharSequence.applyHighlightAndBold(): AnnotatedString {
    return applyStyle(toString(), colorResource(ColorResources.primary1), FontWeight.Bold)
}

@Composable
fun CharSequence.applyHighlight(): AnnotatedString {
    return applyStyle(toString(), colorResource(ColorResources.primary1), null)
}

@Composable
fun CharSequence.applyWarningAndBold(): AnnotatedString {
    return applyStyle(toString(), colorResource(ColorResources.red), FontWeight.Bold)
}

@Composable
fun CharSequence.applyWarning(): AnnotatedString {
    return applyStyle(toString(), colorResource(ColorResources.red), null)
}

// Matches text wrapped in double asterisks, e.g. **text**
private val boldRegex = "(?:[*]{2}(.+?)[*]{2})".toRegex()

// Removes the first pair of ** markers and applies the style to the enclosed text
fun applyStyle(text: String, color: Color?, fontWeight: FontWeight?): AnnotatedString {
    if (text.isEmpty()) {
        return AnnotatedString(text)
    }
    // Text without a closed ** pair is returned unchanged, and so is a pair split across lines,
    // because "." does not match line breaks.
    val firstMatchResult = boldRegex.find(text) ?: return AnnotatedString(text)
    val match = firstMatchResult.groupValues.last()
    // For "a **bc** d" the match covers indices 2..7 and is replaced by "bc", giving "a bc d". Any
    // later ** pairs stay as literal text.
    val replacedText = text.replaceRange(firstMatchResult.range, match).toString()
    // Text before the match is untouched, so the match start is still valid after replacement: the
    // style covers indices 2 until 4, which is "bc".
    val startingIndex = firstMatchResult.range.first
    val builder = AnnotatedString.Builder()
    builder.append(replacedText)
    builder.addStyle(
        if (color == null) SpanStyle(fontWeight = fontWeight) else SpanStyle(
            color = color, fontWeight = fontWeight
        ),
        startingIndex,
        startingIndex + match.length
    )
    return builder.toAnnotatedString()
}

/**
 * The same styles, for callers that pass the text as an argument.
 */
object TextDecorator {
    fun applyBold(text: CharSequence): AnnotatedString = text.applyBold()

    fun applyBold(text: CharSequence, color: Color): AnnotatedString = text.applyBold(color)

    @Composable
    fun applyHighlightAndBold(text: CharSequence): AnnotatedString = text.applyHighlightAndBold()

    @Composable
    fun applyWarningAndBold(text: CharSequence): AnnotatedString = text.applyWarningAndBold()
}
