package compose.extension

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.withStyle

/**
 * Parse the string `msg` containing markup characters. The return AnnotatedString has [SpanStyle]
 * corresponding to the ordered [styles]
 *
 * Example:
 *     "Hello **World**"    with styles[0]    -> displays "Hello World", "World" styled with styles[0]
 *
 *
 * @param msg The input string
 * @param styles Apply for each pair of double-star markers in sequence
 * @return AnnotatedString as a result of the parsing
 *
 */
private fun parseMarkup(msg: String, vararg styles: SpanStyle): AnnotatedString {
    val list: MutableList<TextSpanStyle> = mutableListOf()

    // Starts at -2 so that a star at index 0 cannot pair with index -1.
    var openMarker = -2
    var prevIdx = 0
    var state = MarkerState.OPEN

    for (currIdx in msg.indices) {
        if (msg[currIdx] == '*') {
            // A star directly after the remembered star forms a marker.
            if (openMarker == currIdx - 1) {
                /* Two consecutive stars form a marker */
                if (state == MarkerState.OPEN) {
                    /* Open the Marker */
                    val prevSpanText = when {
                        prevIdx != 0 || openMarker != 0 -> msg.subSequence(
                            prevIdx,
                            openMarker
                        ).toString()
                        else -> ""
                    }
                    list.add(TextSpanStyle(prevSpanText, null))
                    // Moves prevIdx just past the marker. For "Hello **World**" that is 0 + 2 + 6
                    // = 8.
                    prevIdx += 2 + prevSpanText.length
                    state = MarkerState.CLOSE
                } else {
                    /* Close the Marker */
                    val nextSpanText = msg.subSequence(prevIdx, openMarker).toString()
                    // The nth closed pair takes styles[n]. Pairs beyond the given styles get null
                    // and stay plain.
                    val nextSpanStyle = styles.getOrNull(countStyledSpans(list))

                    list.add(TextSpanStyle(nextSpanText, nextSpanStyle))

                    prevIdx += 2 + nextSpanText.length
                    state = MarkerState.OPEN
                }
            } else {
                openMarker = currIdx
            }
        }
    }

    // Text after the last marker, including after an unclosed one, is appended unstyled.
    if (prevIdx < msg.length) {
        val lastSpanText = msg.substring(prevIdx, msg.length)
        list.add(TextSpanStyle(lastSpanText, null))
    }

    val annotatedStr = with(AnnotatedString.Builder()) {
        for (styledText in list) {
            if (styledText.spanStyle == null) {
                append(styledText.text)
            } else {
                withStyle(styledText.spanStyle) {
                    /* Append styled Text */
                    append(styledText.text)
                }
            }
        }

        toAnnotatedString()
    }

    return annotatedStr
}

@Composable
fun String.applyCompSpanStyleState(
    vararg styles: SpanStyle
): State<AnnotatedString> {
    val styleList = styles.asList()

    // Keyed on the list because it compares elements, while a fresh vararg array on each call
    // would never match.
    return remember(this, styleList) {
        mutableStateOf(parseMarkup(this, *styles))
    }
}

/* Number of spans that already received a style */
private fun countStyledSpans(styledTexts: List<TextSpanStyle>) = styledTexts.count {
    it.spanStyle != null
}

/**
 * The markup parsing above for callers that pass the text and its one style.
 */
object MarkupParser {
    @Composable
    fun applyCompSpanStyleState(str: String, spanStyle: SpanStyle): State<AnnotatedString> =
        str.applyCompSpanStyleState(spanStyle)
}
