/*
 * Defines the app's text styles on one Roboto family and maps them into a Material Typography. The
 * family holds three weights, and every base style pairs a size with a line height six sp larger.
 * Later styles are either aliases of earlier values or copies with a new weight. The TypographyKt
 * object forwards to these top-level values through getters.
 */
package app.design.typography

import androidx.compose.material.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.design.R

/**
 * Each Font ties a bundled resource to the weight and style it declares, so the family can pick a
 * file when a TextStyle asks for that weight.
 */
val robotoRegular = Font(R.font.roboto_regular, FontWeight.Normal, FontStyle.Normal)
val robotoMedium =
    Font(R.font.roboto_medium, FontWeight.Medium, FontStyle.Normal)
val robotoBold = Font(R.font.roboto_bold, FontWeight.Bold, FontStyle.Normal)
/**
 * Holds only Normal, Medium and Bold, so a style asking for W600 gets whichever of these three the
 * family's weight matching picks.
 */
val robotoFamily = FontFamily(robotoRegular, robotoMedium, robotoBold)

/**
 * Sizes step 24, 20, 18, 16, 14, 12, 10, and each line height is the size plus 6; for example, 24
 * sp text gets 30 sp lines.
 */
val title1Bold = TextStyle(
    fontFamily = robotoFamily,
    fontSize = 24.sp,
    fontWeight = FontWeight.Bold,
    fontStyle = FontStyle.Normal,
    lineHeight = 30.sp,
    color = DesignColorPalette.neutral1
)

val title1Regular = TextStyle(
    fontFamily = robotoFamily,
    fontSize = 24.sp,
    fontWeight = FontWeight.Normal,
    fontStyle = FontStyle.Normal,
    lineHeight = 30.sp,
    color = DesignColorPalette.neutral1
)

val title2Bold = TextStyle(
    fontFamily = robotoFamily,
    fontSize = 20.sp,
    fontWeight = FontWeight.Bold,
    fontStyle = FontStyle.Normal,
    lineHeight = 26.sp,
    color = DesignColorPalette.neutral1
)

/**
 * No W600 file is declared in robotoFamily, so the weight shown comes from matching, not from a
 * dedicated font.
 */
val title2W600 = TextStyle(
    fontFamily = robotoFamily,
    fontSize = 20.sp,
    fontWeight = FontWeight.W600,
    fontStyle = FontStyle.Normal,
    lineHeight = 26.sp,
    color = DesignColorPalette.neutral1
)

val title2Regular = TextStyle(
    fontFamily = robotoFamily,
    fontSize = 20.sp,
    fontWeight = FontWeight.Normal,
    fontStyle = FontStyle.Normal,
    lineHeight = 26.sp,
    color = DesignColorPalette.neutral1
)

val headlineBold = TextStyle(
    fontFamily = robotoFamily,
    fontSize = 18.sp,
    fontWeight = FontWeight.Bold,
    fontStyle = FontStyle.Normal,
    lineHeight = 24.sp,
    color = DesignColorPalette.neutral1
)

val headlineRegular = TextStyle(
    fontFamily = robotoFamily,
    fontSize = 18.sp,
    fontWeight = FontWeight.Normal,
    fontStyle = FontStyle.Normal,
    lineHeight = 24.sp,
    color = DesignColorPalette.neutral1
)

val body1Bold = TextStyle(
    fontFamily = robotoFamily,
    fontSize = 16.sp,
    fontWeight = FontWeight.Bold,
    fontStyle = FontStyle.Normal,
    lineHeight = 22.sp,
    color = DesignColorPalette.neutral1
)

val body1W600 = TextStyle(
    fontFamily = robotoFamily,
    fontSize = 16.sp,
    fontWeight = FontWeight.W600,
    fontStyle = FontStyle.Normal,
    lineHeight = 22.sp,
    color = DesignColorPalette.neutral1
)

val body1Regular = TextStyle(
    fontFamily = robotoFamily,
    fontSize = 16.sp,
    fontWeight = FontWeight.Normal,
    fontStyle = FontStyle.Normal,
    lineHeight = 22.sp,
    color = DesignColorPalette.neutral1
)

val body2Bold = TextStyle(
    fontFamily = robotoFamily,
    fontSize = 14.sp,
    fontWeight = FontWeight.Bold,
    fontStyle = FontStyle.Normal,
    lineHeight = 20.sp,
    color = DesignColorPalette.neutral1
)

val body2W600 = TextStyle(
    fontFamily = robotoFamily,
    fontSize = 14.sp,
    fontWeight = FontWeight.W600,
    fontStyle = FontStyle.Normal,
    lineHeight = 20.sp,
    color = DesignColorPalette.neutral1
)

val body2Regular = TextStyle(
    fontFamily = robotoFamily,
    fontSize = 14.sp,
    fontWeight = FontWeight.Normal,
    fontStyle = FontStyle.Normal,
    lineHeight = 20.sp,
    color = DesignColorPalette.neutral1
)

/**
 * Same size, weight and line height as body1Regular (16/22); only the color differs, using
 * primary2 instead of neutral1.
 */
val buttonRegular = TextStyle(
    fontFamily = robotoFamily,
    fontSize = 16.sp,
    fontWeight = FontWeight.Normal,
    fontStyle = FontStyle.Normal,
    lineHeight = 22.sp,
    color = DesignColorPalette.primary2
)

val caption1Bold = TextStyle(
    fontFamily = robotoFamily,
    fontSize = 12.sp,
    fontWeight = FontWeight.Bold,
    fontStyle = FontStyle.Normal,
    lineHeight = 18.sp,
    color = DesignColorPalette.neutral1
)

val caption1Regular = TextStyle(
    fontFamily = robotoFamily,
    fontSize = 12.sp,
    fontWeight = FontWeight.Normal,
    fontStyle = FontStyle.Normal,
    lineHeight = 18.sp,
    color = DesignColorPalette.neutral1
)

val caption2Bold = TextStyle(
    fontFamily = robotoFamily, 
    fontSize = 10.sp,
    fontWeight = FontWeight.Bold,
    fontStyle = FontStyle.Normal,
    lineHeight = 16.sp,
    color = DesignColorPalette.neutral1
)

val caption2W600 = TextStyle(
    fontFamily = robotoFamily,
    fontSize = 10.sp,
    fontWeight = FontWeight.W600,
    fontStyle = FontStyle.Normal,
    lineHeight = 16.sp,
    color = DesignColorPalette.neutral1
)

val caption2Regular = TextStyle(
    fontFamily = robotoFamily,
    fontSize = 10.sp,
    fontWeight = FontWeight.Normal,
    fontStyle = FontStyle.Normal,
    lineHeight = 16.sp,
    color = DesignColorPalette.neutral1
)


/**
 * The overline step, for small badge labels, sits one step below caption2: 8/14.
 */
val overlineRegular = TextStyle(
    fontFamily = robotoFamily,
    fontSize = 8.sp,
    fontWeight = FontWeight.Normal,
    fontStyle = FontStyle.Normal,
    lineHeight = 14.sp,
    color = DesignColorPalette.neutral1
)

/**
 * Steps the scale above lacks, under the names their screens use: body4 and body6 take body2's
 * 14/20, the smallest body step; headline2 takes headline's 18/24; caption takes caption1's 12/18.
 */
val body4Medium = body2Regular.copy(fontWeight = FontWeight.Medium)
/**
 * An alias, not a copy: body4SemiBold and body2W600 are the same object, so changing body2W600
 * changes this too.
 */
val body4SemiBold = body2W600
/**
 * Equal in value to body4Medium but built by a separate copy call, so the two are distinct
 * instances that happen to match.
 */
val body6Medium = body2Regular.copy(fontWeight = FontWeight.Medium)
val headline2Bold = headlineBold
/**
 * The copy is taken once, at initialization, from caption1Regular's values at that moment;
 * captionMedium below then shares this same instance.
 */
val caption1Medium = caption1Regular.copy(fontWeight = FontWeight.Medium)
val captionMedium = caption1Medium

/**
 * The h1 slot gets the 18/24 headline style, not the 24/30 title. Slots left out keep Material's
 * defaults. defaultFontFamily is applied by the Typography constructor to styles that set no
 * family.
 */
val tDesignTypography = Typography(
    defaultFontFamily = robotoFamily,
    h1 = headlineRegular,
    subtitle1 = title1Regular,
    subtitle2 = title2Regular,
    body1 = body1Regular,
    body2 = body2Regular,
    button = buttonRegular,
    caption = caption1Regular
)

/**
 * The text styles above, for callers that reach them through TypographyKt.
 */
object TypographyKt {
    // There is no member named title1Regular, so the unqualified name here resolves to the
    // top-level value.
    val title1 get() = title1Regular
    // The package qualifier is needed because an unqualified title2Bold would resolve to this
    // member itself, making the getter call itself.
    val title2Bold get() = app.design.typography.title2Bold
    val headlineBold get() = app.design.typography.headlineBold
    val body1Bold get() = app.design.typography.body1Bold
    val body1Regular get() = app.design.typography.body1Regular
    val body2Bold get() = app.design.typography.body2Bold
    // A getter, so every access builds a new TextStyle. The unqualified body2Regular resolves to
    // the member below, which forwards to the top-level style.
    val body2Medium get() = body2Regular.copy(fontWeight = FontWeight.Medium)
    val body2Regular get() = app.design.typography.body2Regular
    val caption1Bold get() = app.design.typography.caption1Bold
    val caption1Regular get() = app.design.typography.caption1Regular
    // Unqualified as on title1, since no member is named caption2Regular; this returns the 10/16
    // Normal style.
    val caption2 get() = caption2Regular
}
