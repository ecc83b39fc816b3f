/*
 * Builds a preview of two RG guidance banners for a given DriveTheme, using fixed sample
 * distances, text and arrow drawables. RG1Screen draws the large banner, choosing its width and
 * height from the theme. For the three Friends themes it adds a character bitmap drawn by
 * RGFriendsImage that spills outside its slot. RG2Screen draws a smaller banner with one arrow and
 * a distance label. friendsThemeColor maps every DriveTheme to the ThemeType used by both color
 * modifiers, and RGScreen stacks the two banners in a column.
 */
package app.tortedex

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import app.toast.roundToPx
import app.toast.toPx
import app.toast.toTextDp
import app.navigation.drawable.LaneSignDrawableIds
import app.lab.DriveTheme
import app.res.theme.FontRes
import app.drive.theme2.rg1ColorModifier
import app.drive.theme2.rg2ColorModifier
import app.theme.ThemeType

val pretendardBold      = Font(FontRes.pretendard_bold,    weight = FontWeight.Bold,   style = FontStyle.Normal)
val pretendardMedium    = Font(FontRes.pretendard_medium,  weight = FontWeight.Medium, style = FontStyle.Normal)
val pretendardRegular   = Font(FontRes.pretendard_regular, weight = FontWeight.Normal, style = FontStyle.Normal)
/**
 * The three Font entries share one family, so the FontWeight.Bold or FontWeight.Normal set in a
 * TextStyle picks the matching font file.
 */
val pretendardFamily    = FontFamily(pretendardRegular, pretendardMedium, pretendardBold)

val RG_HEIGHT                       = 92.dp
/**
 * RG 1차 접근성(로우비전) 모드 전용 높이
 */
val RG_LOW_VISION_HEIGHT            = 112.dp
val RG_LANDSCAPE_EXPAND_WIDTH       = 336.dp
val RG_EXPAND_MARGIN_HORIZONTAL     = 12.dp
/**
 * RG1Screen picks one of the three collapse widths, and the low-vision width takes priority over
 * the Friends width.
 */
val RG_COLLAPSE_WIDTH               = 244.dp
val RG_COLLAPSE_FRIENDS_WIDTH       = 262.dp
val RG_COLLAPSE_LOW_VISION_WIDTH    = 270.dp
val RG_COLLAPSE_MARGIN_HORIZONTAL   = 0.dp

val RG_EXPAND_HEIGHT = 70.dp
/**
 * This width is used twice: as the slot width for the character image in RG1Screen and as the base
 * of the horizontal draw offset in RGFriendsImage.
 */
val RG_FRIENDS_IMAGE_WIDTH = 46.dp

@Composable
private fun friendsImageProvider(driveTheme: DriveTheme): CharacterType? {
    // The state is remembered without a key. Until the LaunchedEffect runs, it returns null on the
    // first composition and the previous theme's character after a theme change.
    val friendsCharacterType = remember { mutableStateOf<CharacterType?>(null) }

    // The effect is keyed on driveTheme, so it runs again whenever the theme changes. The write
    // triggers a recomposition with the new value, and themes other than the three Friends themes
    // produce null.
    LaunchedEffect(driveTheme) {
        friendsCharacterType.value = when (driveTheme) {
            DriveTheme.Friends_LovelyApeach -> CharacterType.APEACH_3
            DriveTheme.Friends_ChoonSik     -> CharacterType.CHOONSIK_3
            DriveTheme.Friends_Jordi        -> CharacterType.JORDI_2
            else                            -> null
        }
    }

    return friendsCharacterType.value
}

@Composable
private fun RG1Distance(
    modifier: Modifier,
    distance: Int,
    style: TextStyle,
) {
    // The Int is rendered with a trailing "m", so 450 becomes "450m". softWrap=false, maxLines=1
    // and TextOverflow.Visible let a long value run past the bounds instead of wrapping or being
    // cut.
    Text(
        text = "${distance}m",
        modifier = modifier,
        fontSize = style.fontSize,
        overflow = TextOverflow.Visible,
        softWrap = false,
        maxLines = 1,
        style = style
    )
}

@Composable
private fun RG1Address(
    modifier: Modifier,
    text: String,
    style: TextStyle,
) {
    // color and fontSize are passed explicitly and also through style. The explicit arguments take
    // precedence, but here they carry the same values.
    Text(
        text = text,
        modifier = modifier,
        color = style.color,
        fontSize = style.fontSize,
        style = style
    )
}

@Composable
fun RG1Screen(
    modifier: Modifier = Modifier,
    driveTheme: DriveTheme,
) {
    // Low-vision mode enlarges the banner height, arrow and both text sizes.
    val isLowVisionMode = driveTheme == DriveTheme.Accessible_LowVision
    val isFriendsTheme  = driveTheme in listOf(DriveTheme.Friends_ChoonSik, DriveTheme.Friends_LovelyApeach, DriveTheme.Friends_Jordi)
    val arrowResId      = LaneSignDrawableIds.img_arrow_main_1_3
    val imageWidth      = RG_FRIENDS_IMAGE_WIDTH
    val collapseWidth   = when {
        isLowVisionMode -> RG_COLLAPSE_LOW_VISION_WIDTH
        isFriendsTheme  -> RG_COLLAPSE_FRIENDS_WIDTH
        else            -> RG_COLLAPSE_WIDTH
    }
    val height          = if (isLowVisionMode) RG_LOW_VISION_HEIGHT else RG_HEIGHT

    // The outer width leaves room for the banner, the image slot and 100dp more. For example, the
    // Friends width is 262 + 46 + 100 = 408dp, low vision is 416dp and the other themes are 390dp.
    Row(
        modifier = modifier
            .width(width = collapseWidth + imageWidth + 100.dp)
    ) {
        // The shape rounds only the right-hand corners, so the banner reads as attached to the
        // left edge.
        Row(
            modifier = Modifier
                .height(height = height)
                .rg1ColorModifier(
                    theme = friendsThemeColor(driveTheme = driveTheme),
                    shape = { RoundedCornerShape(topStart = 0.dp, topEnd = 16.dp, bottomEnd = 16.dp, bottomStart = 0.dp) }
                )
        ) {
            Row(
                modifier = Modifier
                    .width(width = collapseWidth),
                verticalAlignment = Alignment.Bottom
            ) {
                // weight(1f) lets this row take the whole collapseWidth of its parent.
                Row(
                    modifier = Modifier
                        .weight(1f),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(id = arrowResId),
                        contentDescription = "",
                        modifier = Modifier
                            .padding(start = 12.dp, top = 8.dp, bottom = 10.dp)
                            .size(size = if (isLowVisionMode) 76.dp else 68.dp)
                    )
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 8.dp),
                    ) {
                        RG1Distance(
                            modifier = Modifier
                                .fillMaxWidth(),
                            distance = 450,
                            style = TextStyle(
                                color = Color.White,
                                fontSize         = (if (isLowVisionMode) 50.0f else 42.0f).toTextDp(),
                                fontFamily       = pretendardFamily,
                                fontWeight       = FontWeight.Bold
                            )
                        )
                        // The negative offset pulls the address up 4dp so it sits closer to the
                        // distance text.
                        RG1Address(
                            modifier = Modifier
                                .fillMaxWidth()
                                .offset(y = (-4).dp),
                            text = "판교역로 방면",
                            style = TextStyle(
                                color = Color.White,
                                fontSize         = (if (isLowVisionMode) 22.0f else 18.0f).toTextDp(),
                                fontFamily       = pretendardFamily,
                                fontWeight       = FontWeight.Normal,
                                lineHeight       = 42.toTextDp()
                            )
                        )
                    }
                }
            }
        }
        // This composable is called on every composition rather than inside the if. isFriendsTheme
        // is still checked because the remembered value can hold the previous theme's character
        // until the effect runs again.
        val friendsCharacterType = friendsImageProvider(driveTheme = driveTheme)
        if (isFriendsTheme && friendsCharacterType != null) {
            // wrapContentWidth with unbounded=true drops the width constraint for the Canvas. The
            // bitmap is placed only by the offsets computed in RGFriendsImage, and the banner
            // height is passed in pixels for that calculation.
            RGFriendsImage(
                modifier = Modifier
                    .width(width = imageWidth)
                    .wrapContentWidth(align = Alignment.Start, unbounded = true),
                type = friendsCharacterType,
                heightPx = height.toPx().toInt()
            )
        }
    }
}

@Composable
private fun RGFriendsImage(
    modifier: Modifier,
    type: CharacterType,
    heightPx: Int
) {
    type.res.let {
        val image = ImageBitmap.imageResource(it)
        // 조르디 이미지만 가로 위치를 16dp 보정
        val imageOffsetPx = when (type) {
            CharacterType.JORDI_2 -> 16.dp
            else                  -> 0.dp
        }.roundToPx()

        Canvas(modifier = modifier)
        {
            val resultWidth = RG_FRIENDS_IMAGE_WIDTH.roundToPx() - imageOffsetPx
            // x is negative, so the bitmap starts left of the canvas origin and overlaps the
            // banner. y = heightPx − image.height lines the bitmap's bottom up with the banner
            // height. For example, a 200px-tall image over a 184px banner is drawn at y = −16.
            this.drawImage(image = image, dstOffset = IntOffset(-resultWidth, -image.height + heightPx))
        }
    }
}

/**
 * RG 2차 UI
 */
@Composable
fun RG2Screen(
    driveTheme: DriveTheme,
) {
    val isLowVisionMode = driveTheme == DriveTheme.Accessible_LowVision

    // clip is applied before rg2ColorModifier, so anything that modifier draws stays inside a
    // shape that rounds only the bottom-right corner.
    Box(
        modifier = Modifier
            .clip(shape = RoundedCornerShape(topStart = 0.dp, topEnd = 0.dp, bottomEnd = 16.dp, bottomStart = 0.dp))
            .rg2ColorModifier(themeType = friendsThemeColor(driveTheme = driveTheme))
    ) {
        Row(
            modifier = Modifier
                .padding(start = 10.dp, top = 4.dp, end = 13.dp, bottom = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Image(
                painter = painterResource(id = LaneSignDrawableIds.img_arrow_main_1_21),
                contentDescription = "2차 RG 이미지",
                modifier = Modifier.size(if (isLowVisionMode) 44.dp else 36.dp)
            )
            Text(
                text = "4.7km",
                style = TextStyle(
                    color = Color(0xCCFFFFFF),
                    fontSize         = (if (isLowVisionMode) 33.0f else 26.0f).toTextDp(),
                    fontFamily       = pretendardFamily,
                    fontWeight       = FontWeight.Bold,
                    lineHeight       = 34.toTextDp()
                )
            )
        }
    }
}

/**
 * Despite its name, this maps every theme, not only the Friends ones. The when has no else branch,
 * so it compiles only while it covers every DriveTheme value, and a new theme needs its own line
 * here.
 */
private fun friendsThemeColor(
    driveTheme: DriveTheme
): ThemeType = when (driveTheme) {
    DriveTheme.Basic                    -> ThemeType.ThemeTypeDefault
    DriveTheme.Accessible_LowVision     -> ThemeType.LowVision
    DriveTheme.Color_Black              -> ThemeType.Solid.Black
    DriveTheme.Color_Green              -> ThemeType.Solid.Green
    DriveTheme.Color_Orange             -> ThemeType.Solid.Orange
    DriveTheme.Color_Purple             -> ThemeType.Solid.Purple
    DriveTheme.Color_Red                -> ThemeType.Solid.Red
    DriveTheme.Color_Yellow             -> ThemeType.Solid.Yellow
    DriveTheme.Friends_ChoonSik         -> ThemeType.Character.Choonsik
    DriveTheme.Friends_LovelyApeach     -> ThemeType.Character.Apeach
    DriveTheme.Friends_Jordi            -> ThemeType.Character.Jordy
}

/**
 * 1차, 2차 RG UI를 함께 전시하는 화면.
 */
@Composable
fun RGScreen(
    modifier: Modifier,
    driveTheme: DriveTheme,
) {
    // RG1Screen sits above RG2Screen, both aligned to the start edge. RG1Screen keeps its default
    // Modifier, so the caller's modifier applies only to the column.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        RG1Screen(
            driveTheme = driveTheme,
        )
        RG2Screen(
            driveTheme = driveTheme,
        )
    }
}
