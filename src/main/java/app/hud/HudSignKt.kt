/*
 * Draws heads-up display guidance signs with Compose. HudGuideSign reads the SafetyCode of a
 * GuideItem and, depending on its subtype, stacks a main sign image with optional overlay text, a
 * sub sign, and either an average-speed card or a bus-lane image. Both sign helpers look up
 * drawables through SignImage, where a resource id of 0 means there is no image: the main sign is
 * then skipped, and the sub sign falls back to remaining-distance text. Negative y offsets pull
 * the sub sign and card up so they overlap the element above them in the column.
 */
package app.hud

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import app.drive.theme.pretendardFamily
import app.guidance.image.SignImage
import app.guide.model.SafetyCode
import app.navigation.drawable.LaneSignDrawableIds
import app.navigation.model.GuideItem
import app.toast.toTextDp
import navi.drive.sign.SubSignImageContent
import navi.drive.sign.SubSignTextContent
import navi.drive.sign.getAnnotateString
import navi.drive.sign.isSpeedLimit
import navi.drive.sign.isTruckSign
import navi.drive.sign.isVisibleSubSign
import navigation.util.getRemainDist

/**
 * Fixed 82x86 dp white card that stacks the "평균 속도" label, the average speed value and the
 * remaining time to the cutline inside one Box, using top, center and bottom alignment.
 */
@Composable
fun HudAuxiliaryContent(averageSpeed: Int, remainTimeToCutline: Int) {
    Card(
        modifier = Modifier
            .width(82.dp)
            .height(86.dp)
            .offset(y = (-18).dp),
        shape = RoundedCornerShape(4.dp),
        backgroundColor = Color.White,
        elevation = 0.dp
    ) {
        Box(modifier = Modifier.fillMaxSize()) {
            // 남은 시간의 숫자 부분과 구분자/단위 부분 스타일
            val spToTimeStyle = SpanStyle(
                fontSize = 15.toTextDp(),
                fontWeight = FontWeight.Medium,
                letterSpacing = (-0.03).em
            )
            val spToTimeUnitStyle = SpanStyle(
                fontSize = 14.toTextDp(),
                fontWeight = FontWeight.Medium,
                letterSpacing = 0.0.em
            )

            // 항목 1: 평균 속도 (TopCenter)
            Text(
                text = "평균 속도",
                modifier = Modifier
                    .padding(top = 4.dp)
                    .fillMaxWidth()
                    .align(Alignment.TopCenter),
                style = TextStyle(
                    color = Color.Black,
                    fontSize = 14.toTextDp(),
                    fontWeight = FontWeight.Medium,
                    fontFamily = pretendardFamily,
                    textAlign = TextAlign.Center
                )
            )

            // 항목 2: 평균 속도 값 (Center)
            Text(
                text = averageSpeed.toString(),
                modifier = Modifier
                    .padding(top = 1.dp)
                    .fillMaxWidth()
                    .align(Alignment.Center),
                style = TextStyle(
                    color = Color.Black,
                    fontSize = 32.toTextDp(),
                    fontWeight = FontWeight.Bold,
                    fontFamily = pretendardFamily,
                    textAlign = TextAlign.Center,
                    lineHeight = 15.toTextDp()
                )
            )

            // 항목 3: 남은 시간 (BottomCenter)
            val annotatedTimeStringInner = buildAnnotatedString {
                // Zero or negative time shows a single over-time label in the Text's base style,
                // with no digit or unit spans.
                if (remainTimeToCutline <= 0) {
                    append("시간 초과")
                } else {
                    // Minutes are capped at 59, so 3725 seconds gives 62 minutes, shown as 59,
                    // plus 3725 % 60 = 5 seconds, producing "59:05".
                    val minutes = (remainTimeToCutline / 60).coerceIn(0, 59)
                    // Pads to two digits, so 5 minutes becomes "05"; digits use the 15-size span
                    // and separators use the 14-size span.
                    if (minutes < 10) {
                        withStyle(spToTimeStyle) { append("0$minutes") }
                    } else {
                        withStyle(spToTimeStyle) { append(minutes.toString()) }
                    }

                    withStyle(spToTimeUnitStyle) { append(":") }

                    // The time is positive here, so seconds fall in 0..59; for example, 125
                    // seconds gives 2 minutes and 5 seconds and renders as "02:05 남음".
                    val seconds = remainTimeToCutline % 60
                    if (seconds < 10) {
                        withStyle(spToTimeStyle) { append("0$seconds") }
                    } else {
                        withStyle(spToTimeStyle) { append(seconds.toString()) }
                    }

                    withStyle(spToTimeUnitStyle) { append(" 남음") }
                }
            }

            Text(
                text = annotatedTimeStringInner,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 4.dp)
                    .align(Alignment.BottomCenter),
                style = TextStyle(
                    color = Color.Black,
                    fontSize = 14.toTextDp(),
                    fontWeight = FontWeight.Medium,
                    fontFamily = pretendardFamily,
                    textAlign = TextAlign.Center,
                    lineHeight = 16.toTextDp()
                )
            )
        }
    }
}

/**
 * Picks which parts to stack for each GuideItem subtype. All branches pass the same code, so the
 * code alone selects the images, and the subtype decides which texts are available.
 */
@Composable
fun HudGuideSign(
    modifier: Modifier = Modifier,
    sign: GuideItem
) {
    val code = sign.code
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = modifier,
    ) {
        // A SafetyZoneItem gets only the main sign. A CautionItem passes a null distance, so its
        // sub sign can only be an image.
        when (sign) {
            is GuideItem.SectionItem -> {
                // The limit is turned into plain text; HudMainSignContent overlays it only for
                // speed-limit or truck sign codes.
                HudMainSignContent(code, "${sign.limit}")
                HudSubSignContent(code, sign.remainDistance)
                HudAuxiliaryContent(
                    averageSpeed = sign.averageSpeed,
                    remainTimeToCutline = sign.remainTimeToCutline
                )
            }

            is GuideItem.CameraItem -> {
                HudMainSignContent(code, "${sign.limit}")
                HudSubSignContent(code, sign.remainDistance)
                HudSubSign2Content(sign.busLaneUsable)
            }

            is GuideItem.InstructionItem -> {
                HudMainSignContent(code, null)
                HudSubSignContent(code, sign.remainDistance)
            }

            is GuideItem.SafetyZoneItem -> {
                HudMainSignContent(code, null)
            }

            is GuideItem.CautionItem -> {
                val limit = sign.limit
                // Height limits are divided by 100 and weight limits by 10. A whole result uses
                // integer division, which avoids a trailing ".0": 400 becomes "4m", while 350
                // becomes 3.5f and then "3.5m". Likewise, 50 becomes "5t" and 35 becomes "3.5t".
                val limitText = when (code) {
                    SafetyCode.SafetyCodeHeightLimitPos -> {
                        (if (limit % 100 == 0) (limit / 100) else (limit.toFloat() / 100)).toString() + "m"
                    }

                    SafetyCode.SafetyCodeWeightLimitPos -> {
                        (if (limit % 10 == 0) (limit / 10) else (limit.toFloat() / 10)).toString() + "t"
                    }

                    else -> {
                        // Other caution codes get no overlay text, so only their image is drawn.
                        null
                    }
                }
                HudMainSignContent(code, limitText)
                HudSubSignContent(code, null)
            }
        }
    }
}

/**
 * Draws the main sign image with the given text centred over it in white. If SignImage returns 0
 * for the code, nothing is emitted, not even the Box.
 */
@Composable
private fun HudMainSignContent(
    code: SafetyCode,
    text: String?
) {
    val resId = with(SignImage) { code.mainHudSignImage() }.value
    if (resId != 0) {
        Box {
            Image(
                imageVector = ImageVector.vectorResource(resId),
                contentDescription = "표지판 이미지",
                modifier = Modifier.align(Alignment.Center),
            )
            // Text appears only when it is non-null and the code is a speed-limit or truck sign.
            // Any other code shows the image alone, even if text was passed.
            if ((code.isSpeedLimit() || code.isTruckSign()) && text != null) {
                val annotateString = getAnnotateString(code, text)
                // Each listed code gets its own downward nudge so the text sits inside the sign's
                // face; all remaining qualifying codes use 8 dp.
                val offsetY: Dp = when (code) {
                    SafetyCode.SafetyCodeHeightLimitPos -> 10.dp
                    SafetyCode.SafetyCodeWeightLimitPos -> 11.dp
                    SafetyCode.SafetyCodeBoxedSpeedViolationCamera -> 2.dp
                    else -> 8.dp
                }
                Text(
                    text = annotateString,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .offset(y = offsetY),
                    style = TextStyle(
                        color = Color.White,
                        fontSize = 32.toTextDp(),
                        fontWeight = FontWeight.Bold,
                        fontFamily = pretendardFamily,
                        letterSpacing = (-0.03).em,
                        textAlign = TextAlign.Center
                    )
                )
            }
        }
    }
}

/**
 * Adds a fixed bus-lane image, raised 18 dp, below camera signs, and only when busLaneUsable is
 * true; otherwise it emits nothing.
 */
@Composable
private fun HudSubSign2Content(
    busLaneUsable: Boolean
) {
    val imageVector: ImageVector? =
        if (busLaneUsable) ImageVector.vectorResource(LaneSignDrawableIds.img_sign_hud_00) else null
    if (imageVector != null) {
        Box(
            modifier = Modifier.offset(y = (-18).dp)
        ) {
            SubSignImageContent(
                vector = imageVector
            )
        }
    }
}

/**
 * Draws the small sign under the main sign, but only for codes where isVisibleSubSign holds.
 */
@Composable
private fun HudSubSignContent(
    code: SafetyCode,
    remainDistance: Int?
) {
    val visible = code.isVisibleSubSign()
    if (visible) {
        // Fog and frozen-road codes, both regular and live, are lifted 14 dp instead of 18 dp.
        val offsetY: Dp = when (code) {
            SafetyCode.SafetyCodeFogArea,
            SafetyCode.SafetyCodeFrozenRoad,
            SafetyCode.SafetyCodeFogAreaLive,
            SafetyCode.SafetyCodeFrozenAreaLive -> (-14).dp

            else -> (-18).dp
        }
        Box(
            modifier = Modifier.offset(y = offsetY)
        ) {
            val resId = with(SignImage) { code.subHudSignImage() }.value
            // When there is no sub-sign drawable, the remaining distance is shown as text instead.
            // If remainDistance is also null, the offset Box stays empty.
            if (resId == 0) {
                if (remainDistance != null) {
                    // getRemainDist splits the distance into a value and a unit, and the two are
                    // joined with no space between them.
                    val (distValue, distUnit) = getRemainDist(remainDistance)
                    val text = distValue.toString() + distUnit
                    SubSignTextContent(
                        text = text,
                        textColor = Color.Black,
                        backgroundColor = Color.White,
                    )
                }
            } else {
                SubSignImageContent(
                    vector = ImageVector.vectorResource(resId),
                )
            }
        }
    }
}
