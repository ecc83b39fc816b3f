/*
 * Defines the app's text styling: Font objects that bind bundled font resources to a declared
 * weight and style, two FontFamily groups built from them, and a flat set of TextStyle properties
 * that all draw from the Noto Sans family. Each style asks for a size and a weight, and Compose
 * resolves that weight to a matching Font inside the family when text is drawn. The style getters
 * are @Composable, so they can only be read during composition, and each read builds a fresh
 * TextStyle instead of returning a cached one. Two large styles also fix color and line height,
 * while the rest leave those to whatever they are merged with.
 */
package app.drive.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import app.res.theme.FontRes
import app.toast.toTextDp

/**
 * Compose matches requested weights against the weight declared here, not against the file's
 * actual glyphs, so this value must agree with the resource for weight selection to pick the
 * intended file.
 */
val pretendardBold: Font = Font(
    resId = FontRes.pretendard_bold,
    weight = FontWeight.Bold,
    style = FontStyle.Normal
)

val pretendardMedium: Font = Font(
    resId = FontRes.pretendard_medium,
    weight = FontWeight.Medium,
    style = FontStyle.Normal
)

val pretendardRegular: Font = Font(
    resId = FontRes.pretendard_regular,
    weight = FontWeight.Normal,
    style = FontStyle.Normal
)

/**
 * Listing order does not drive selection: a request for FontWeight.Medium picks pretendardMedium
 * because its declared weight matches exactly.
 */
val pretendardFamily: FontFamily =
    FontFamily(
        pretendardRegular,
        pretendardMedium,
        pretendardBold,
    )

/**
 * Uses the same three declared weights as the Pretendard trio (Normal, Medium, Bold), so a style
 * switched between the two families resolves to the same weight slot.
 */
val notoSansRegular: Font = Font(
    resId = FontRes.notosans_kr_regular,
    weight = FontWeight.Normal,
    style = FontStyle.Normal
)

val notoSansMedium: Font = Font(
    resId = FontRes.notosans_kr_medium,
    weight = FontWeight.Medium,
    style = FontStyle.Normal
)

val notoSansBold: Font = Font(
    resId = FontRes.notosans_kr_bold,
    weight = FontWeight.Bold,
    style = FontStyle.Normal
)

/**
 * Every TextStyle below uses this family, so any weight other than Normal, Medium or Bold has no
 * exact file here and goes through Compose's fallback matching.
 */
val notoSansFamily: FontFamily =
    FontFamily(
        notoSansRegular,
        notoSansMedium,
        notoSansBold,
    )

val navi_8B: TextStyle
    @Composable
    get() = TextStyle(
        fontFamily = notoSansFamily,
        fontWeight = FontWeight.Bold,
        fontSize = 8.toTextDp(),
        fontStyle = FontStyle.Normal,
    )

/**
 * Differs from navi_10R only in weight, so swapping between the two changes stroke thickness
 * without changing size.
 */
val navi_10M: TextStyle
    @Composable
    get() = TextStyle(
        fontFamily = notoSansFamily,
        fontWeight = FontWeight.Medium,
        fontSize = 10.toTextDp(),
        fontStyle = FontStyle.Normal,
    )

val navi_10R: TextStyle
    @Composable
    get() = TextStyle(
        fontFamily = notoSansFamily,
        fontWeight = FontWeight.Normal,
        fontSize = 10.toTextDp(),
        fontStyle = FontStyle.Normal,
    )

val navi_12B: TextStyle
    @Composable
    get() = TextStyle(
        fontFamily = notoSansFamily,
        fontWeight = FontWeight.Bold,
        fontSize = 12.toTextDp(),
        fontStyle = FontStyle.Normal,
    )

val navi_12R: TextStyle
    @Composable
    get() = TextStyle(
        fontFamily = notoSansFamily,
        fontWeight = FontWeight.Normal,
        fontSize = 12.toTextDp(),
        fontStyle = FontStyle.Normal,
    )

val navi_13B: TextStyle
    @Composable
    get() = TextStyle(
        fontFamily = notoSansFamily,
        fontWeight = FontWeight.Bold,
        fontSize = 13.toTextDp(),
        fontStyle = FontStyle.Normal,
    )

val navi_13R: TextStyle
    @Composable
    get() = TextStyle(
        fontFamily = notoSansFamily,
        fontWeight = FontWeight.Normal,
        fontSize = 13.toTextDp(),
        fontStyle = FontStyle.Normal,
    )

val navi_14B: TextStyle
    @Composable
    get() = TextStyle(
        fontFamily = notoSansFamily,
        fontWeight = FontWeight.Bold,
        fontSize = 14.toTextDp(),
        fontStyle = FontStyle.Normal,
    )

val navi_14M: TextStyle
    @Composable
    get() = TextStyle(
        fontFamily = notoSansFamily,
        fontWeight = FontWeight.Medium,
        fontSize = 14.toTextDp(),
        fontStyle = FontStyle.Normal,
    )

/**
 * Like most styles here, no color or lineHeight is set, so both stay unspecified and are filled in
 * by the style this is merged with or by the component that renders it.
 */
val navi_14R: TextStyle
    @Composable
    get() = TextStyle(
        fontFamily = notoSansFamily,
        fontWeight = FontWeight.Normal,
        fontSize = 14.toTextDp(),
        fontStyle = FontStyle.Normal,
    )

val navi_15B: TextStyle
    @Composable
    get() = TextStyle(
        fontFamily = notoSansFamily,
        fontWeight = FontWeight.Bold,
        fontSize = 15.toTextDp(),
        fontStyle = FontStyle.Normal,
    )

val navi_15R: TextStyle
    @Composable
    get() = TextStyle(
        fontFamily = notoSansFamily,
        fontWeight = FontWeight.Normal,
        fontSize = 15.toTextDp(),
        fontStyle = FontStyle.Normal,
    )

val navi_16B: TextStyle
    @Composable
    get() = TextStyle(
        fontFamily = notoSansFamily,
        fontWeight = FontWeight.Bold,
        fontSize = 16.toTextDp(),
        fontStyle = FontStyle.Normal,
    )

val navi_16M: TextStyle
    @Composable
    get() = TextStyle(
        fontFamily = notoSansFamily,
        fontWeight = FontWeight.Medium,
        fontSize = 16.toTextDp(),
        fontStyle = FontStyle.Normal,
    )

val navi_16R: TextStyle
    @Composable
    get() = TextStyle(
        fontFamily = notoSansFamily,
        fontWeight = FontWeight.Normal,
        fontSize = 16.toTextDp(),
        fontStyle = FontStyle.Normal,
    )

val navi_17B: TextStyle
    @Composable
    get() = TextStyle(
        fontFamily = notoSansFamily,
        fontWeight = FontWeight.Bold,
        fontSize = 17.toTextDp(),
        fontStyle = FontStyle.Normal,
    )

val navi_17R: TextStyle
    @Composable
    get() = TextStyle(
        fontFamily = notoSansFamily,
        fontWeight = FontWeight.Normal,
        fontSize = 17.toTextDp(),
        fontStyle = FontStyle.Normal,
    )

/**
 * Declaration order has no effect; each property is an independent getter, so navi_17M sitting
 * after navi_17R changes nothing.
 */
val navi_17M: TextStyle
    @Composable
    get() = TextStyle(
        fontFamily = notoSansFamily,
        fontWeight = FontWeight.Medium,
        fontSize = 17.toTextDp(),
        fontStyle = FontStyle.Normal,
    )

val navi_18B: TextStyle
    @Composable
    get() = TextStyle(
        fontFamily = notoSansFamily,
        fontWeight = FontWeight.Bold,
        fontSize = 18.toTextDp(),
        fontStyle = FontStyle.Normal,
    )

val navi_19M: TextStyle
    @Composable
    get() = TextStyle(
        fontFamily = notoSansFamily,
        fontWeight = FontWeight.Medium,
        fontSize = 19.toTextDp(),
        fontStyle = FontStyle.Normal,
    )

val navi_19R: TextStyle
    @Composable
    get() = TextStyle(
        fontFamily = notoSansFamily,
        fontWeight = FontWeight.Normal,
        fontSize = 19.toTextDp(),
        fontStyle = FontStyle.Normal,
    )

val navi_19B: TextStyle
    @Composable
    get() = TextStyle(
        fontFamily = notoSansFamily,
        fontWeight = FontWeight.Bold,
        fontSize = 19.toTextDp(),
        fontStyle = FontStyle.Normal,
    )

val navi_20B: TextStyle
    @Composable
    get() = TextStyle(
        fontFamily = notoSansFamily,
        fontWeight = FontWeight.Bold,
        fontSize = 20.toTextDp(),
        fontStyle = FontStyle.Normal,
    )

val navi_20R: TextStyle
    @Composable
    get() = TextStyle(
        fontFamily = notoSansFamily,
        fontWeight = FontWeight.Normal,
        fontSize = 20.toTextDp(),
        fontStyle = FontStyle.Normal,
    )

val navi_24B: TextStyle
    @Composable
    get() = TextStyle(
        fontFamily = notoSansFamily,
        fontWeight = FontWeight.Bold,
        fontSize = 24.toTextDp(),
        fontStyle = FontStyle.Normal,
    )

val navi_28B: TextStyle
    @Composable
    get() = TextStyle(
        fontFamily = notoSansFamily,
        fontWeight = FontWeight.Bold,
        fontSize = 28.toTextDp(),
        fontStyle = FontStyle.Normal,
    )

val navi_28R: TextStyle
    @Composable
    get() = TextStyle(
        fontFamily = notoSansFamily,
        fontWeight = FontWeight.Normal,
        fontSize = 28.toTextDp(),
        fontStyle = FontStyle.Normal,
    )

val navi_34R: TextStyle
    @Composable
    get() = TextStyle(
        fontFamily = notoSansFamily,
        fontWeight = FontWeight.Normal,
        fontSize = 34.toTextDp(),
        fontStyle = FontStyle.Normal,
    )

/**
 * Unlike the earlier styles, this fixes color to NaviColors.navi_black and lineHeight to 40, equal
 * to the font size, so each line box is exactly as tall as the type; a caller wanting another
 * color must override it, for example with copy or a color argument on the text component.
 */
val navi_40B: TextStyle
    @Composable
    get() = TextStyle(
        fontFamily = notoSansFamily,
        color = NaviColors.navi_black,
        fontWeight = FontWeight.Bold,
        fontSize = 40.toTextDp(),
        fontStyle = FontStyle.Normal,
        lineHeight = 40.toTextDp(),
    )

/**
 * A line height of 40 over a font size of 35 leaves 5 units of extra line box, so this style and
 * navi_40B stack to the same line pitch.
 */
val navi_35M: TextStyle
    @Composable
    get() = TextStyle(
        fontFamily = notoSansFamily,
        color = NaviColors.navi_black,
        fontWeight = FontWeight.Medium,
        fontSize = 35.toTextDp(),
        fontStyle = FontStyle.Normal,
        lineHeight = 40.toTextDp(),
    )

/**
 * FontWeight.Black (900) has no Font in notoSansFamily; for weights above 500 the matcher looks
 * for heavier files first, finds none, then takes the heaviest lighter one, notoSansBold. Bold is
 * already at least 600, so no synthetic emboldening is added, and the text draws with the Bold
 * file.
 */
val navi_19BL: TextStyle
    @Composable
    get() = TextStyle(
        fontFamily = notoSansFamily,
        fontWeight = FontWeight.Black,
        fontSize = 19.toTextDp(),
        fontStyle = FontStyle.Normal,
    )

val navi_22B: TextStyle
    @Composable
    get() = TextStyle(
        fontFamily = notoSansFamily,
        fontWeight = FontWeight.Bold,
        fontSize = 22.toTextDp(),
        fontStyle = FontStyle.Normal,
    )

val navi_26B: TextStyle
    @Composable
    get() = TextStyle(
        fontFamily = notoSansFamily,
        fontWeight = FontWeight.Bold,
        fontSize = 26.toTextDp(),
        fontStyle = FontStyle.Normal,
    )

val navi_32B: TextStyle
    @Composable
    get() = TextStyle(
        fontFamily = notoSansFamily,
        fontWeight = FontWeight.Bold,
        fontSize = 32.toTextDp(),
        fontStyle = FontStyle.Normal,
    )

/**
 * Goes through the same Black-to-Bold resolution as navi_19BL at size 32, so it renders with the
 * same file navi_32B requests directly.
 */
val navi_32BL: TextStyle
    @Composable
    get() = TextStyle(
        fontFamily = notoSansFamily,
        fontWeight = FontWeight.Black,
        fontSize = 32.toTextDp(),
        fontStyle = FontStyle.Normal,
    )

/**
 * Largest Black-weight style; it resolves through the same weight fallback and leaves color and
 * lineHeight unset.
 */
val navi_36BL: TextStyle
    @Composable
    get() = TextStyle(
        fontFamily = notoSansFamily,
        fontWeight = FontWeight.Black,
        fontSize = 36.toTextDp(),
        fontStyle = FontStyle.Normal,
    )
