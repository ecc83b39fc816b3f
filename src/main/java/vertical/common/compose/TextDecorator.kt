package vertical.common.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.AnnotatedString as d_2
import androidx.compose.ui.graphics.Color as t1_2
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.SpanStyle
import app.navigation2.ColorResources

fun CharSequence.applyBold(): d_2 {
    return applyStyle(toString(), null, FontWeight.Bold)
}

fun CharSequence.applyBold(color: t1_2): d_2 {
    return applyStyle(toString(), color, FontWeight.Bold)
}

@Composable
fun CharSequence.applyHighlightAndBold(): d_2 {
    return applyStyle(toString(), colorResource(ColorResources.primary1), FontWeight.Bold)
}

@Composable
fun CharSequence.applyHighlight(): d_2 {
    return applyStyle(toString(), colorResource(ColorResources.primary1), null)
}

@Composable
fun CharSequence.applyWarningAndBold(): d_2 {
    return applyStyle(toString(), colorResource(ColorResources.red), FontWeight.Bold)
}

@Composable
fun CharSequence.applyWarning(): d_2 {
    return applyStyle(toString(), colorResource(ColorResources.red), null)
}

// Matches text wrapped in double asterisks, e.g. **text**
private val boldRegex = "(?:[*]{2}(.+?)[*]{2})".toRegex()

// Removes the first pair of ** markers and applies the style to the enclosed text
fun applyStyle(text: String, color: t1_2?, fontWeight: FontWeight?): d_2 {
    if (text.isEmpty()) {
        return d_2(text)
    }
    // No ** pair, an empty pair such as "****", or a pair split by a line break leaves the text
    // unstyled. Only the first pair is handled, and later markers stay literal.
    val firstMatchResult = boldRegex.find(text) ?: return d_2(text)
    val match = firstMatchResult.groupValues.last()
    // The start index stays valid because text before the match is unchanged. For example, "a
    // **bc** d" becomes "a bc d", styled from 2 to 4.
    val replacedText = text.replaceRange(firstMatchResult.range, match).toString()
    val startingIndex = firstMatchResult.range.first
    val builder = d_2.Builder()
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
    fun applyBold(text: CharSequence): d_2 = text.applyBold()

    fun applyBold(text: CharSequence, color: t1_2): d_2 = text.applyBold(color)

    @Composable
    fun applyHighlightAndBold(text: CharSequence): d_2 = text.applyHighlightAndBold()

    @Composable
    fun applyWarningAndBold(text: CharSequence): d_2 = text.applyWarningAndBold()
}
