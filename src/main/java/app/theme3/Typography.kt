/*
 * Defines a text scale of sixteen Compose text styles, with a regular and a bold variant for each
 * size from display down to caption2. The primary constructor stores the styles exactly as given.
 * The secondary constructor fills any omitted style with a default and forwards all sixteen to the
 * primary. A parameter default can read earlier parameters, so passing a custom base style or a
 * custom regular style also changes its bold partner unless that partner is passed too. The bold
 * extension at the end builds each partner by copying the style with only its weight changed.
 */
package app.theme3

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

/**
 * Every field is required here, so a call with no arguments picks the secondary constructor.
 * Traced through those defaults, body2 is 14sp on a 20sp line height with 0.0178571429em spacing,
 * which is 0.25sp at that size, and body2B is the same in bold. Styles without their own spacing,
 * such as display or caption1, keep the base style's 0em.
 */
class Typography(
    val display: TextStyle,
    val displayB: TextStyle,
    val title1: TextStyle,
    val title1B: TextStyle,
    val title2: TextStyle,
    val title2B: TextStyle,

    val headline: TextStyle,
    val headlineB: TextStyle,

    val body1: TextStyle,
    val body1B: TextStyle,
    val body2: TextStyle,
    val body2B: TextStyle,
    val caption1: TextStyle,
    val caption1B: TextStyle,
    val caption2: TextStyle,
    val caption2B: TextStyle,
) {
    // Derives every style from a shared base style; the bold variants default to the regular ones made bold
    constructor(
        defaultTextStyle: TextStyle = TextStyle(
            fontWeight = FontWeight.Normal,
            fontFamily = FontFamily.Default,
            letterSpacing = 0.em
        ),
        display: TextStyle = defaultTextStyle.copy(
            fontSize = 28.sp,
            lineHeight = 38.sp
        ),
        displayB: TextStyle = display.bold(),

        title1: TextStyle = defaultTextStyle.copy(
            fontSize = 24.sp,
            lineHeight = 30.sp
        ),
        title1B: TextStyle = title1.bold(),

        title2: TextStyle = defaultTextStyle.copy(
            fontSize = 20.sp,
            letterSpacing = (0.0125).em,
            lineHeight = 26.sp,
        ),
        title2B: TextStyle = title2.bold(),

        headline: TextStyle = defaultTextStyle.copy(
            fontSize = 18.sp,
            letterSpacing = (0.0125).em,
            lineHeight = 24.sp,
        ),
        headlineB: TextStyle = headline.bold(),

        body1: TextStyle = defaultTextStyle.copy(
            fontSize = 16.sp,
            letterSpacing = (0.009375).em,
            lineHeight = 22.sp,
        ),
        body1B: TextStyle = body1.bold(),

        body2: TextStyle = defaultTextStyle.copy(
            fontSize = 14.sp,
            letterSpacing = (0.0178571429).em,
            lineHeight = 20.sp,
        ),
        body2B: TextStyle = body2.bold(),

        caption1: TextStyle = defaultTextStyle.copy(
            fontSize = 12.sp,
            lineHeight = 18.sp,
        ),
        caption1B: TextStyle = caption1.bold(),

        caption2: TextStyle = defaultTextStyle.copy(
            fontSize = 10.sp,
            lineHeight = 16.sp,
        ),

        caption2B: TextStyle = caption2.bold(),
    ) : this(
        display = display,
        displayB = displayB,
        title1 = title1,
        title1B = title1B,
        title2 = title2,
        title2B = title2B,
        headline = headline,
        headlineB = headlineB,
        body1 = body1,
        body1B = body1B,
        body2 = body2,
        body2B = body2B,
        caption1 = caption1,
        caption1B = caption1B,
        caption2 = caption2,
        caption2B = caption2B
    )
}

/**
 * The same style in bold, as the bold variants above are built.
 */
fun TextStyle.bold(): TextStyle = copy(fontWeight = FontWeight.Bold)
