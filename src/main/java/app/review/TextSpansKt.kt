package app.review

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import androidx.core.content.ContextCompat
import java.text.DecimalFormat

// Matches text wrapped in double asterisks, e.g. **text**
private val markRegex = "[*]{2}(.+?)[*]{2}".toRegex(RegexOption.DOT_MATCHES_ALL)

/**
 * Drops the ** markers and styles each marked part; null when the text has no marked part.
 */
private fun String.styleMarked(context: Context, colorRes: Int?, bold: Boolean): SpannableString? {
    val matches = markRegex.findAll(this).toList()
    if (matches.isEmpty()) return null
    val builder = SpannableStringBuilder()
    var last = 0
    for (match in matches) {
        builder.append(this, last, match.range.first)
        val start = builder.length
        builder.append(match.groupValues[1])
        if (colorRes != null) {
            builder.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if (bold) {
            builder.setSpan(StyleSpan(Typeface.BOLD), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        last = match.range.last + 1
    }
    builder.append(this, last, length)
    return SpannableString(builder)
}

fun String.applyHighlight(context: Context): CharSequence = styleMarked(context, R.color.primary1, false) ?: this

fun String.applyHighlightBold(context: Context): CharSequence = styleMarked(context, R.color.primary1, true) ?: this

fun String.applyBold(context: Context): CharSequence = styleMarked(context, null, true) ?: this

fun String.applyNeutral1Bold(context: Context): CharSequence = styleMarked(context, R.color.neutral1, true) ?: this

fun String.applyCool(context: Context): CharSequence = styleMarked(context, R.color.cool, false) ?: this

fun String.applyPrimary4(context: Context): CharSequence = styleMarked(context, R.color.primary4, false) ?: this

fun String.applyPrimary5(context: Context): CharSequence = styleMarked(context, R.color.primary5, false) ?: this

fun String.applyBlueGray500(context: Context): CharSequence = styleMarked(context, R.color.blue_gray_500, false) ?: this

fun String.applyBlueGray400(context: Context): CharSequence = styleMarked(context, R.color.blue_gray_400, false) ?: this

fun String.applyWarning(context: Context): CharSequence = styleMarked(context, R.color.red, false) ?: this

/**
 * The marked separator in a light gray; null when the text has no marked part.
 */
fun String.applySeparator(context: Context): SpannableString? = styleMarked(context, R.color.blue_gray_150, false)

fun Int.toTPointString(context: Context): String =
    context.getString(R.string.bindings_format_tpoint, DecimalFormat("##,###").format(this))
