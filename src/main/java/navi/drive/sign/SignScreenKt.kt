/*
 * Draws the road-safety sign panel of a driving screen in Jetpack Compose. SignScreen reads the
 * visibility flag, the low-vision flag and the current model from SignStateHolder, derives one
 * scale factor and animates the panel in and out. SignScreenLayout stacks the signs in a Column or
 * a Row, and SignListContent picks, per GuideItem kind, which of MainSignContent, SubSignContent,
 * SubSign2Content and AuxiliaryContent to draw. The SafetyCode extension predicates at the end
 * decide which codes get a number over the main image and which get a sub sign. Every size is
 * multiplied by the same scale through scaledDp and toTextDp, so all the pieces grow or shrink
 * together.
 */
package navi.drive.sign

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.text
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import app.bottomsheet.LocalDriveScreenSize
import app.bottomsheet.LocalDriveUIMode
import app.drive.model.RemainDistance
import app.drive.theme.NaviDesignTheme
import app.drive.theme.navi_black
import app.drive.theme.navi_red
import app.drive.theme.navi_white
import app.drive.theme.pretendardFamily
import app.drive.theme2.getContentSign
import app.design.typography.primary4
import app.guidance.image.SignImage
import app.guidance.image.UiMode
import app.guide.model.SafetyCode
import app.navigation.drawable.LaneSignDrawableIds
import app.navigation.model.GuideItem
import app.drive.sign.SignStyle
import app.toast.scaledDp
import app.toast.toPx
import app.toast.toTextDp

/**
 * Vertical shift in unscaled dp for the pieces drawn under a main sign, pulling them upward toward
 * it. SubSignContent uses it as its default shift, and SubSign2Content and AuxiliaryContent always
 * use it, each time passed through scaledDp with the current scale.
 */
const val SIGN_VERTICAL_OFFSET = -18

@Composable
fun SignScreen(
    modifier: Modifier = Modifier,
    stateHolder: SignStateHolder
) {
    val uiMode = LocalDriveUIMode.current
    val density = LocalDensity.current
    val isPortrait = uiMode.isPortrait
    val isLargeFont = stateHolder.isLowVision.value
    // The scale combines two factors. The low-vision flag gives 1.1 and COMPACT mode multiplies by
    // 0.8, so both together give 0.88, COMPACT alone gives 0.8 and neither gives 1.0.
    val fontScale = run {
        var scale = if (isLargeFont) 1.1f else 1f
        if (uiMode == UiMode.COMPACT) scale *= 0.8f
        scale
    }
    Box(
        modifier = modifier.pointerInput(Unit) {},
        contentAlignment = Alignment.TopStart
    ) {
        // Both directions use a 300 ms fade. In portrait a horizontal slide of the same length is
        // added; in landscape the panel only fades.
        AnimatedVisibility(
            visible = stateHolder.isVisible.value,
            enter = fadeIn(animationSpec = tween(300), initialAlpha = 0.0f) +
                    (if (isPortrait) slideInHorizontally(
                        animationSpec = tween(300)
                    ) else EnterTransition.None),
            exit = fadeOut(animationSpec = tween(300), targetAlpha = 0.0f) +
                    (if (isPortrait) slideOutHorizontally(
                        animationSpec = tween(300)
                    ) else ExitTransition.None)
        ) {
            val sign = stateHolder.uiModel.value
            // Holds the last style that was drawn while active. When uiModel is no longer
            // SignUiModelActive, for example while the exit fade is still running, the panel falls
            // back to this value rather than going blank at once.
            val sign2 = remember { mutableStateOf<SignStyle>(SignStyle.SignUIModelDefault) }
            val signStyle = if (sign is SignStyle.SignUiModelActive) sign else sign2.value
            when (signStyle) {
                is SignStyle.SignUIModelDefault -> {}
                is SignStyle.SignUiModelActive -> {
                    SignScreenLayout(
                        modifier = Modifier
                            .padding(start = 0.dp, top = 0.dp, end = if (isPortrait) 0.dp else 15.dp, bottom = 0.dp)
                            .onSizeChanged(remember(stateHolder, density) { SizeDpUpdater(stateHolder, density) }),
                        signStyle = signStyle,
                        scale = fontScale
                    )
                    // Keyed on the active style, so it relaunches once for each new style value.
                    // This call is the only code in this composable that receives sign2, the
                    // fallback read at 106.
                    LaunchedEffect(key1 = signStyle) {
                        SetStateCoroutine(sign2, signStyle)()
                    }
                }
            }
        }
    }
}

/**
 * The preview composables in this file wrap an empty theme block, so none of them draws any sign
 * content.
 */
@Preview
@Composable
private fun PreviewSignScreen() {
    NaviDesignTheme {
    }
}

@Preview
@Composable
private fun PreviewMainSignContent() {
    NaviDesignTheme {
    }
}

@Preview
@Composable
private fun PreviewSubSignContent() {
    NaviDesignTheme {
    }
}

@Preview
@Composable
private fun PreviewAuxiliaryContent() {
    NaviDesignTheme {
    }
}

@Preview
@Composable
private fun PreviewHeightLimit() {
    NaviDesignTheme {
    }
}

@Preview
@Composable
private fun PreviewWeightLimit() {
    NaviDesignTheme {
    }
}

@Composable
internal fun SignListContent(
    signStyle: SignStyle.SignUiModelActive,
    fontScale: Float
) {
    signStyle.signs.forEach { sign ->
        Column(
            modifier = Modifier.semantics(mergeDescendants = true) { },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            val safetyCode = sign.code
            // SectionItem and CameraItem show their limit as the number over the main image.
            // InstructionItem and SafetyZoneItem show no number. CautionItem builds a number with
            // a unit only for the height and weight codes.
            when (sign) {
                is GuideItem.SectionItem -> {
                    MainSignContent(safetyCode, sign.limit.toString(), fontScale = fontScale)
                    SubSignContent(safetyCode, sign.remainDistance, fontScale = fontScale)
                    // Only section items get the dark card with the average speed and the time
                    // left to the cutline.
                    AuxiliaryContent(
                        averageSpeed = sign.averageSpeed,
                        remainTimeToCutline = sign.remainTimeToCutline,
                        fontScale = fontScale
                    )
                }
                is GuideItem.CameraItem -> {
                    MainSignContent(safetyCode, sign.limit.toString(), fontScale = fontScale)
                    SubSignContent(safetyCode, sign.remainDistance, fontScale = fontScale)
                    // Camera items add a third element, the bus-lane image, which appears only
                    // when busLaneUsable is true.
                    SubSign2Content(isBusLane = sign.busLaneUsable, fontScale = fontScale)
                }
                is GuideItem.InstructionItem -> {
                    MainSignContent(safetyCode, null, fontScale = fontScale)
                    SubSignContent(safetyCode, sign.remainDistance, fontScale = fontScale)
                }
                is GuideItem.SafetyZoneItem -> {
                    // Safety zones get the main image only, with no sub sign and no number.
                    MainSignContent(safetyCode, null, fontScale = fontScale)
                }
                is GuideItem.CautionItem -> {
                    // Height limits arrive in hundredths of a metre and weight limits in tenths of
                    // a tonne. Whole values print without a fraction: 400 becomes "4m" and 120
                    // becomes "12t". Others go through float division: 350 becomes "3.5m" and 125
                    // becomes "12.5t". Every other caution code gets null, so no number is drawn.
                    val limitStr = when (safetyCode) {
                        SafetyCode.SafetyCodeHeightLimitPos -> {
                            if (sign.limit % 100 == 0) "${sign.limit / 100}m" else "${sign.limit / 100f}m"
                        }
                        SafetyCode.SafetyCodeWeightLimitPos -> {
                            if (sign.limit % 10 == 0) "${sign.limit / 10}t" else "${sign.limit / 10f}t"
                        }
                        else -> null
                    }
                    MainSignContent(safetyCode, limitStr, fontScale = fontScale)
                    // No distance is passed, so a caution sub sign can appear only as an image,
                    // never as a distance badge.
                    SubSignContent(safetyCode, null, fontScale = fontScale)
                }
            }
        }
    }
}

@Composable
internal fun MainSignContent(safetyCode: SafetyCode, limit: String?, fontScale: Float = 1.0f) {
    Box(contentAlignment = Alignment.TopStart) {
        // SignImage supplies the drawable resource id for this code; vectorResource loads it as a
        // vector so it can be sized from defaultWidth and defaultHeight.
        val maimImage = with(SignImage) { safetyCode.mainSignImage() }.value
        val mainImageVector = ImageVector.vectorResource(maimImage)
        Image(
            imageVector = mainImageVector,
            contentDescription = safetyCode.getContentSign(LocalContext.current),
            modifier = Modifier
                .width(mainImageVector.defaultWidth * fontScale)
                .height(mainImageVector.defaultHeight * fontScale)
                .align(Alignment.Center)
        )
        // Both checks must pass. A speed code with a null limit, such as an InstructionItem, and
        // any code outside the two predicates show the image alone.
        if ((safetyCode.isSpeedLimit() || safetyCode.isTruckSign()) && limit != null) {
            val annotateString = getAnnotateString(safetyCode, limit)
            // Remembered per annotated string, so the accessibility block is rebuilt only when the
            // displayed limit changes. It replaces the spoken text of the number with a fixed
            // Korean phrase built around the same value.
            val semantics = remember<SemanticsPropertyReceiver.() -> Unit>(annotateString) {
                {
                    text = AnnotatedString("제한속도 시속 ${annotateString}km")
                }
            }
            // Per-code downward nudge, in unscaled dp, that places the number within each artwork:
            // 11 for weight, 10 for height, 2 for the boxed camera and 8 for every other code.
            val offset = when (safetyCode) {
                SafetyCode.SafetyCodeWeightLimitPos -> 11
                SafetyCode.SafetyCodeHeightLimitPos -> 10
                SafetyCode.SafetyCodeBoxedSpeedViolationCamera -> 2
                else -> 8
            }
            Text(
                modifier = Modifier
                    .semantics(mergeDescendants = false, properties = semantics)
                    .align(Alignment.Center)
                    .offset(x = 0.dp, y = offset.scaledDp(fontScale)),
                text = annotateString,
                style = TextStyle(
                    color = navi_black,
                    fontSize = 32.toTextDp(fontScale),
                    fontWeight = FontWeight.Bold,
                    fontFamily = pretendardFamily,
                    letterSpacing = (-0.03).em,
                    textAlign = TextAlign.Center
                )
            )
        }
    }
}

@Composable
fun getAnnotateString(
    code: SafetyCode,
    limit: String
): AnnotatedString {
    val isTruck =
        code == SafetyCode.SafetyCodeHeightLimitPos || code == SafetyCode.SafetyCodeWeightLimitPos
    if (!isTruck) return AnnotatedString(limit)
    val small = 24.toTextDp()
    val big = 28.toTextDp()
    val unitSize = 20.toTextDp()
    // Cached on code and limit. The three sizes above are not keys, so a later change in what
    // toTextDp returns does not rebuild a cached string.
    return remember(code, limit) {
        val split = limit.split(".")
        buildAnnotatedString {
            // No dot: all but the last character at 28 and the unit at 20, so "4m" becomes "4" at
            // 28 and "m" at 20.
            if (split.size == 1) {
                withStyle(SpanStyle(fontSize = big)) {
                    append(limit.substring(0, limit.length - 1))
                }
                withStyle(SpanStyle(fontSize = unitSize)) {
                    append(limit.substring(limit.length - 1, limit.length))
                }
            } else {
                // One fractional digit: split[1] holds that digit plus the unit. For "3.5m" the
                // parts are "3" and "5m", so index is 2. "3." is drawn at 28, then "5" and "m" are
                // both drawn at 20.
                if (split.size >= 2 && split[1].length == 2) {
                    val index = limit.indexOf(".") + 1
                    withStyle(SpanStyle(fontSize = big)) {
                        append(limit.substring(0, index))
                    }
                    withStyle(SpanStyle(fontSize = unitSize)) {
                        append(limit.substring(index, limit.length - 1))
                    }
                } else {
                    // Longer fractions such as "3.45m" give a split[1] of "45m", three characters
                    // long. The whole number "3.45" is drawn at the smaller 24 and then the unit
                    // at 20.
                    withStyle(SpanStyle(fontSize = small)) {
                        append(limit.substring(0, limit.length - 1))
                    }
                }
                withStyle(SpanStyle(fontSize = unitSize)) {
                    append(limit.substring(limit.length - 1, limit.length))
                }
            }
        }
    }
}

@Composable
internal fun SignScreenLayout(
    modifier: Modifier,
    signStyle: SignStyle.SignUiModelActive,
    scale: Float = 1.0f
) {
    val screenSize = LocalDriveScreenSize.current
    val isPortrait = LocalDriveUIMode.current.isPortrait
    val showVertical = screenSize.height > 550.dp.toPx() || isPortrait
    if (showVertical) {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            SignListContent(signStyle, scale)
        }
    } else {
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            SignListContent(signStyle, scale)
        }
    }
}

@Composable
internal fun SubSignContent(
    safetyCode: SafetyCode,
    remainDistance: Int?,
    fontScale: Float = 1.0f
) {
    if (safetyCode.isVisibleSubSign()) {
        val offset =
            when (safetyCode) {
                // The four fog and frozen-road codes move up by 14 unscaled dp; all others use the
                // shared 18.
                SafetyCode.SafetyCodeFogArea, SafetyCode.SafetyCodeFrozenRoad, SafetyCode.SafetyCodeFogAreaLive, SafetyCode.SafetyCodeFrozenAreaLive -> -14
                else -> SIGN_VERTICAL_OFFSET
            }.scaledDp(fontScale)
        Box(
            modifier = Modifier.offset(x = 0.dp, y = offset),
            contentAlignment = Alignment.TopStart
        ) {
            val subImage = with(SignImage) { safetyCode.subSignImage() }.value
            // A resource id of 0 means the code has no sub-sign image, so the code falls through
            // to the distance badge.
            val drawable =
                if (subImage != 0) ImageVector.vectorResource(subImage)
                else null
            if (drawable != null) {
                SubSignImageContent(
                    vector = drawable,
                    scale = fontScale
                )
            } else if (remainDistance != null) {
                // Formatting goes through RemainDistance and is cached per distance value, so it
                // reruns only when the distance changes.
                val remainString = remember(remainDistance) { RemainDistance.remainDistance(remainDistance).value }
                val textColor = navi_white
                // Movable and traffic-collection cameras get a dark badge; every other code gets
                // the theme red. The text is always white.
                val backColor = when (safetyCode) {
                    SafetyCode.SafetyCodeMovableSpeedViolationCamera, SafetyCode.SafetyCodeTrafficCollectionCamera -> Color(
                        0xFF1D222D
                    )
                    else -> navi_red
                }
                SubSignTextContent(text = remainString, textColor = textColor, backgroundColor = backColor, scale = fontScale)
            }
        }
    }
}

@Composable
internal fun SubSign2Content(isBusLane: Boolean, fontScale: Float = 1.0f) {
    val image =
        if (isBusLane) ImageVector.vectorResource(LaneSignDrawableIds.img_sign_00)
        else null
    if (image != null) {
        SubSignImageContent(modifier = Modifier.offset(x = 0.dp, y = SIGN_VERTICAL_OFFSET.scaledDp(fontScale)), vector = image, scale = fontScale)
    }
}

@Composable
internal fun SubSignTextContent(
    text: String,
    textColor: Color,
    backgroundColor: Color,
    scale: Float = 1.0f
) {
    Card(
        modifier = Modifier.width(82.scaledDp(scale)).height(30.scaledDp(scale)),
        shape = RoundedCornerShape(4.dp),
        backgroundColor = backgroundColor,
        elevation = 0.dp
    ) {
        Text(
            modifier = Modifier.fillMaxSize().wrapContentSize(Alignment.Center),
            text = text,
            style = TextStyle(
                color = textColor,
                fontSize = 20.toTextDp(scale),
                fontWeight = FontWeight.Bold,
                fontFamily = pretendardFamily,
                textAlign = TextAlign.Center,
                lineHeight = 23.toTextDp(scale)
            )
        )
    }
}

@Composable
internal fun SubSignImageContent(modifier: Modifier = Modifier, vector: ImageVector, scale: Float = 1.0f) {
    Image(
        modifier = modifier
            .width(vector.defaultWidth * scale)
            .height(vector.defaultHeight * scale),
        imageVector = vector,
        contentDescription = "보조표지판"
    )
}

@Composable
internal fun AuxiliaryContent(averageSpeed: Int, remainTimeToCutline: Int, fontScale: Float = 1.0f) {
    Card(
        modifier = Modifier
            .width(82.scaledDp(fontScale))
            .height(86.scaledDp(fontScale))
            .offset(x = 0.dp, y = SIGN_VERTICAL_OFFSET.scaledDp(fontScale)),
        shape = RoundedCornerShape(4.dp),
        backgroundColor = Color(0xFF252B37),
        elevation = 0.dp
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            Text(
                modifier = Modifier
                    .padding(top = 4.dp)
                    .fillMaxWidth()
                    .align(Alignment.TopCenter),
                text = "평균 속도",
                style = TextStyle(
                    color = primary4,
                    fontSize = 14.toTextDp(fontScale),
                    fontWeight = FontWeight.Medium,
                    fontFamily = pretendardFamily,
                    textAlign = TextAlign.Center
                )
            )
            Text(
                modifier = Modifier
                    .padding(top = 1.dp)
                    .fillMaxWidth()
                    .align(Alignment.Center),
                text = averageSpeed.toString(),
                style = TextStyle(
                    color = primary4,
                    fontSize = 32.toTextDp(fontScale),
                    fontWeight = FontWeight.Bold,
                    fontFamily = pretendardFamily,
                    textAlign = TextAlign.Center,
                    lineHeight = 15.toTextDp(fontScale)
                )
            )
            val numericStyle = SpanStyle(
                fontSize = 15.toTextDp(fontScale),
                fontWeight = FontWeight.Medium,
                letterSpacing = (-0.03).em
            )
            val textStyle = SpanStyle(
                fontSize = 14.toTextDp(fontScale),
                fontWeight = FontWeight.Medium,
                letterSpacing = 0.0.em
            )
            val remainTimeString = buildAnnotatedString {
                // Zero or negative seconds show a fixed Korean label in place of a clock.
                if (remainTimeToCutline <= 0) {
                    append("시간 초과")
                } else {
                    // Minutes are clamped to 0–59 while the seconds stay modulo 60. For example,
                    // 125 s gives "02:05" and 3700 s gives 61 minutes, clamped to 59, with 40 s,
                    // so "59:40". Digits use the 15-size span and the separator and trailing word
                    // use the 14-size span.
                    val mins = (remainTimeToCutline / 60).coerceIn(0, 59)
                    withStyle(numericStyle) {
                        append(if (mins < 10) "0$mins" else mins.toString())
                    }
                    withStyle(textStyle) {
                        append(":")
                    }
                    val secs = remainTimeToCutline % 60
                    withStyle(numericStyle) {
                        append(if (secs < 10) "0$secs" else secs.toString())
                    }
                    withStyle(textStyle) {
                        append(" 남음")
                    }
                }
            }
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 4.dp)
                    .align(Alignment.BottomCenter),
                text = remainTimeString,
                style = TextStyle(
                    color = navi_white,
                    fontSize = 14.toTextDp(fontScale),
                    fontWeight = FontWeight.Medium,
                    fontFamily = pretendardFamily,
                    textAlign = TextAlign.Center,
                    lineHeight = 16.toTextDp(fontScale)
                )
            )
        }
    }
}

/**
 * Codes whose main image carries a number: the seven speed-limit tiers, the safe area, the
 * school-zone variants, and every speed camera, including section cameras and the boxed and
 * movable ones.
 */
internal fun SafetyCode.isSpeedLimit(): Boolean {
    return when (this) {
        SafetyCode.SafetyCodeSpeedLimitPrimary, SafetyCode.SafetyCodeSpeedLimitSecondary, SafetyCode.SafetyCodeSpeedLimitTertiary, SafetyCode.SafetyCodeSpeedLimitQuartiary, SafetyCode.SafetyCodeSpeedLimitQuinary, SafetyCode.SafetyCodeSpeedLimitSenary, SafetyCode.SafetyCodeSpeedLimitSeptenary, SafetyCode.SafetyCodeSafeArea, SafetyCode.SafetyCodeSchoolZone, SafetyCode.SafetyCodeSchoolZoneTime, SafetyCode.SafetyCodeSchoolZoneSpecial, SafetyCode.SafetyCodeSchoolZoneTimeSpecial,
        SafetyCode.SafetyCodeSpeedViolationCamera, SafetyCode.SafetyCodeSignalAndSpeedViolationCamera, SafetyCode.SafetyCodeBuslaneAndSpeedViolationCamera, SafetyCode.SafetyCodeSpeedVioloationBackwardCamera, SafetyCode.SafetyCodeSignalAndSpeedViolationBackwardCamera,
        SafetyCode.SafetyCodeSpeedViolationSectionInCamera, SafetyCode.SafetyCodeSpeedViolationSectionInOnlyCamera, SafetyCode.SafetyCodeSpeedViolationSectionOutCamera, SafetyCode.SafetyCodeSpeedViolationSectionOutOnlyCamera, SafetyCode.SafetyCodeSpeedViolationSection,
        SafetyCode.SafetyCodeBoxedSpeedViolationCamera, SafetyCode.SafetyCodeMovableSpeedViolationCamera -> true
        else -> false
    }
}

/**
 * Only the height and weight limit codes count. They take the unit-split text from
 * getAnnotateString and the larger offsets in MainSignContent.
 */
internal fun SafetyCode.isTruckSign(): Boolean {
    return when (this) {
        SafetyCode.SafetyCodeHeightLimitPos, SafetyCode.SafetyCodeWeightLimitPos -> true
        else -> false
    }
}

@Composable
internal fun SafetyCode.isVisibleSubSign(): Boolean {
    return when (this) {
        SafetyCode.SafetyCodeFogArea, SafetyCode.SafetyCodeFrozenRoad, SafetyCode.SafetyCodeCutInViolationCamera, SafetyCode.SafetyCodeBuslaneViolationCamera, SafetyCode.SafetyCodeBuslaneAndSpeedViolationCamera, SafetyCode.SafetyCodeCargoViolationCamera, SafetyCode.SafetyCodeSeatBeltViolationCamera, SafetyCode.SafetyCodeSpeedVioloationBackwardCamera, SafetyCode.SafetyCodeSignalAndSpeedViolationBackwardCamera, SafetyCode.SafetyCodeFogAreaLive, SafetyCode.SafetyCodeFrozenAreaLive, SafetyCode.SafetyCodeLandChangeViolationSectionInCamera, SafetyCode.SafetyCodeLandChangeViolationSectionOutCamera, SafetyCode.SafetyCodeOverloadViolationCamera,
        SafetyCode.SafetyCodeSignalAndSpeedViolationCamera, SafetyCode.SafetyCodeSignalViolationCamera, SafetyCode.SafetyCodeSpeedViolationCamera, SafetyCode.SafetyCodeSpeedViolationSectionInCamera,
        SafetyCode.SafetyCodeSpeedViolationSectionInOnlyCamera, SafetyCode.SafetyCodeSpeedViolationSectionOutCamera,
        SafetyCode.SafetyCodeSpeedViolationSectionOutOnlyCamera, SafetyCode.SafetyCodeSpeedViolationSection, SafetyCode.SafetyCodeShoulderLaneViolationCamera,
        SafetyCode.SafetyCodeBoxedSpeedViolationCamera, SafetyCode.SafetyCodeTrafficCollectionCamera, SafetyCode.SafetyCodeMovableSpeedViolationCamera -> true
        else -> false
    }
}
