/*
 * Builds spannable copies of strings with colored matches. findingAnyOf lazily walks
 * non-overlapping matches of any keyword. applyHighlight colors every match and returns an
 * unstyled copy if setting a span throws. highlighting colors only the first case-sensitive
 * occurrence of one string, optionally resizing it as well.
 */
package app.toast

import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan

fun CharSequence.findingAnyOf(
    strings: Collection<String>,
    startIndex: Int = 0,
    ignoreCase: Boolean = true
): Sequence<Pair<Int, String>> {
    // An empty keyword would match with length 0, so the next search would restart at the same
    // index and the sequence would never end.
    val keywords = strings.filter { it.isNotEmpty() }
    // Stops when findAnyOf returns null. Each search resumes right after the previous match, so
    // "aaaa" with "aa" yields indices 0 and 2.
    return generateSequence(findAnyOf(keywords, startIndex, ignoreCase)) { (index, foundString) ->
        findAnyOf(keywords, index + foundString.length, ignoreCase)
    }
}

/**
 * Matching is case-insensitive through findingAnyOf's default.
 */
fun String.applyHighlight(keyword: List<String>?, color: Int): CharSequence { // Set up a variable to store the SpannableString.
    var spannable = SpannableString(this)

    // Only highlight if keywords are present.
    if (keyword.isNullOrEmpty()) {
        return spannable
    }

    try {
        spannable = SpannableString(this)
        val found = spannable.findingAnyOf(keyword)
        found.forEach { (index, string) ->
            spannable.setSpan(ForegroundColorSpan(color),
                index,
                string.length + index,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
    } catch (e: IndexOutOfBoundsException) {
        // An exception was thrown, so just return the original string.
        spannable = SpannableString(this)
    } catch (ie: IllegalArgumentException) {
        spannable = SpannableString(this)
    }

    return spannable
}

fun String.highlighting(
    highlightText: String,
    color: Int? = null,
    size: Int? = null
): SpannableString {
    val spannable = SpannableString(this)
    // Without a color, no span is set at all, even if a size is given.
    if (spannable.toString().contains(highlightText) && color != null) {
        val startIndex = spannable.toString().indexOf(highlightText)
        val endIndex = startIndex + highlightText.length
        spannable.setSpan(
            ForegroundColorSpan(color),
            startIndex,
            endIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // AbsoluteSizeSpan with an int size is measured in pixels.
        if (size != null && size > 0) {
            spannable.setSpan(
                AbsoluteSizeSpan(size),
                startIndex,
                endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }
    return spannable
}
