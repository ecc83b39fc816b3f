/*
 * Turns an HTML string into styled Compose text. HtmlText parses the markup with HtmlCompat, and
 * toAnnotatedString copies the plain characters and maps each supported Android span onto a
 * matching SpanStyle over the same character range. A Material Text then draws the result. Only
 * bold and italic StyleSpans, underline and foreground colour carry over, and every other span
 * type is skipped, so such markup keeps its text but loses its styling.
 */
package app.confirmdialog

import android.graphics.Typeface.BOLD
import android.graphics.Typeface.BOLD_ITALIC
import android.graphics.Typeface.ITALIC
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.core.text.HtmlCompat

import app.design.typography.TDesignTheme
import app.design.typography.body1Regular

/**
 * Renders HTML-formatted strings.
 *
 * The HTML is parsed with `HtmlCompat.fromHtml()` and the returned `Spanned`
 * is converted to an `AnnotatedString`.
 */
@Composable
fun HtmlText(
        modifier: Modifier = Modifier,
        text: String,
        style: TextStyle = body1Regular,
        maxLines: Int = Int.MAX_VALUE,
        overflow: TextOverflow = TextOverflow.Ellipsis,
        color: Color = style.color,
) {

    // Legacy mode separates block elements such as <h1> from their neighbours with blank lines, so
    // the heading in the preview sits on its own line.
    val spanned: Spanned = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)
    val annotatedString = spanned.toAnnotatedString()

    // With softWrap off, each line is laid out as if the width were unlimited, and overflow trims
    // whatever does not fit. Explicit line breaks from the HTML still start new lines, and
    // maxLines caps how many are shown.
    Text(
            text = annotatedString,
            modifier = modifier,
            color = color,
            overflow = overflow,
            softWrap = false,
            maxLines = maxLines,
            style = style
    )
}


@Preview(showBackground = true)
@Composable
fun PreviewHtmlText() {
    TDesignTheme {
        HtmlText(text = "<strong>Container</strong> in <h1>title</h1>")
    }
}


/**
 * Offsets line up one-to-one because the exact characters of the Spanned are appended first. Each
 * span's start and end can therefore be reused as AnnotatedString indices. Nested tags such as
 * <b><i>x</i></b> produce two spans over the same range, and their styles combine into bold
 * italic.
 */
fun Spanned.toAnnotatedString(): AnnotatedString = buildAnnotatedString {
    append(this@toAnnotatedString.toString())
    // Asking for Any fetches every span. The when below then keeps only the known types, and there
    // is no else branch, so unknown spans add nothing.
    getSpans(0, this@toAnnotatedString.length, Any::class.java).forEach { span ->
        val start = getSpanStart(span)
        val end = getSpanEnd(span)
        when (span) {
            is StyleSpan -> when (span.style) {
                ITALIC -> addStyle(
                        style = SpanStyle(fontStyle = FontStyle.Italic),
                        start = start,
                        end = end
                )
                BOLD -> addStyle(
                        style = SpanStyle(fontWeight = FontWeight.Bold),
                        start = start,
                        end = end
                )
                BOLD_ITALIC -> addStyle(
                        style = SpanStyle(fontWeight = FontWeight.Bold, fontStyle = FontStyle.Italic),
                        start = start,
                        end = end
                )
            }
            is UnderlineSpan -> addStyle(
                    style = SpanStyle(textDecoration = TextDecoration.Underline),
                    start = start,
                    end = end
            )
            is ForegroundColorSpan -> addStyle(
                    style = SpanStyle(color = androidx.compose.ui.graphics.Color(span.foregroundColor)),
                    start = start,
                    end = end
            )
        }
    }
}
