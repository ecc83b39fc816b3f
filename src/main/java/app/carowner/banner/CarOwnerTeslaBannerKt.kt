/*
 * Renders a vehicle banner for the car-owner screen from a single CarInfoState. The banner card
 * shows the car label, plate, image and a bottom strip chosen by state: live summary on success,
 * otherwise a loading or failure card. A four-button remote-control card always sits below the
 * banner. Every tap is passed upward through a callback, and the flip flags come in with the
 * state, so nothing here holds state except a remembered odometer string. The controls are enabled
 * only when the state is SuccessState, and each button separately shows a spinner until its own
 * ButtonState is SuccessButtonState.
 */
package app.carowner.banner

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.carinsurance.ScreenState.CarInfoState
import app.carinsurance.ScreenState.CarInfoState.FailureState
import app.carinsurance.ScreenState.CarInfoState.LoadingState
import app.carinsurance.ScreenState.CarInfoState.SuccessState
import app.carinsurance.ScreenState.CarInfoState.SuccessState.ButtonState.SuccessButtonState
import app.confirmdialog.Battery
import app.design.DrawableResources
import app.design.typography.body2Regular
import app.design.typography.caption1Bold
import app.design.typography.caption1Regular
import app.design.typography.gray_n5
import app.design.typography.neutral1
import app.design.typography.neutral2
import app.design.typography.neutral4
import app.design.typography.neutral6
import app.design.typography.primary1
import app.design.typography.primary1_3
import app.design.typography.primary2
import app.design.typography.primary3
import app.design.typography.primary6
import app.design.typography.title2Bold
import app.resources4.DrawableIds
import app.toast.updateSizeToDp
import app.toast.widthInMax
import app.vehicle.ConnectedCarSummary
import coil.compose.AsyncImage
import compose.extension.singleClickable
import java.text.DecimalFormat

/**
 * Public entry point: takes the current CarInfoState and nine click callbacks, and forwards each
 * callback unchanged to the child that owns that tap target. It never calls a callback itself.
 */
@Composable
fun CarOwnerTeslaBannerContent(
    state: CarInfoState,
    onClickBanner: () -> Unit,
    onClickBottomLeftArea: () -> Unit,
    onClickBottomRightArea: () -> Unit,
    onClickMyCarLabel: () -> Unit,
    onClickHazardLight: () -> Unit,
    onClickHonkHorn: () -> Unit,
    onClickMaxHeater: () -> Unit,
    onClickMaxCooling: () -> Unit,
) {
    // Stacks the banner card and the remote-control card with 12dp between them. The control card
    // gets isDisabled = true for LoadingState and FailureState. Its four ButtonState values are
    // read from the base CarInfoState, so they are passed even when the car summary is not
    // available.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // 배너 컨텐츠
        TeslaBannerContent(
            state = state,
            onClickBanner = onClickBanner,
            onClickBottomLeftArea = onClickBottomLeftArea,
            onClickBottomRightArea = onClickBottomRightArea,
            onClickMyCarLabel = onClickMyCarLabel
        )

        // 테슬라 전용 원격 제어판 (상시 표시)
        TeslaRemoteController(
            isDisabled = state !is SuccessState,
            hazardLightBtnState = state.hazardLightBtnState,
            honkHornBtnState = state.honkHornBtnState,
            maxHeaterBtnState = state.maxHeaterBtnState,
            maxCoolingBtnState = state.maxCoolingBtnState,
            onClickHazardLight = onClickHazardLight,
            onClickHonkHorn = onClickHonkHorn,
            onClickMaxHeater = onClickMaxHeater,
            onClickMaxCooling = onClickMaxCooling
        )
    }
}

/**
 * Card holding the car description and image in the top row, then one bottom strip picked by the
 * concrete state subtype. onClickBanner covers the whole column. onClickMyCarLabel is wired
 * separately to the label row inside TeslaCarInfoDesc.
 */
@Composable
private fun TeslaBannerContent(
    state: CarInfoState,
    onClickBanner: () -> Unit,
    onClickBottomLeftArea: () -> Unit,
    onClickBottomRightArea: () -> Unit,
    onClickMyCarLabel: () -> Unit,
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        backgroundColor = primary6,
        elevation = 0.dp,
    ) {
        // The banner tap handler sits on this column, so it spans the top row and whichever bottom
        // strip is shown. The bottom strips and the label row add their own click modifiers inside
        // it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .singleClickable { onClickBanner() },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 20.dp, end = 8.dp, top = 14.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // weight(1f) gives the text column all width left over after the image box, which
                // is bounded between 90dp and 168dp. A long plate number is then ellipsized
                // instead of pushing the image out.
                TeslaCarInfoDesc(
                    modifier = Modifier
                        .padding(top = 10.dp)
                        .weight(1f),
                    state = state,
                    onClick = onClickMyCarLabel
                )
                TeslaCarImage(state = state)
            }

            // Only SuccessState carries summary and the two flip flags, so the live strip is built
            // only in that branch. The loading and failure branches take no data.
            when (state) {
                is SuccessState -> {
                    TeslaSuccessBottomContent(
                        summary = state.summary,
                        leftFlip = state.leftFlip,
                        rightFlip = state.rightFlip,
                        onClickLeft = onClickBottomLeftArea,
                        onClickRight = onClickBottomRightArea
                    )
                }

                is LoadingState -> {
                    TeslaLoadingBottomContent()
                }

                is FailureState -> {
                    TeslaFailBottomContent()
                }
            }
        }
    }
}

/**
 * Shows a battery graphic and a "level%" label. level is a percentage as a Long, and Battery
 * receives it as a fraction: 85 becomes 0.85f. No clamping is done here, so a value outside 0..100
 * reaches Battery unchanged.
 */
@Composable
private fun TeslaBattery(
    modifier: Modifier,
    level: Long,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Battery(
            Modifier,
            level / 100f
        )
        // Only the number and percent sign are bold. The suffix is appended after the bold span in
        // the regular body style. maxLines = 1 with Ellipsis keeps the label on one row when the
        // slot is narrow.
        Text(
            text = buildAnnotatedString {
                withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                    append("${level}%")
                }
                append(" 남음")
            },
            color = primary1,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = body2Regular.updateSizeToDp()
        )
    }
}

/**
 * Lays out up to four slots of equal weight in a row, centring each slot's content. first is
 * always drawn. Each non-null later slot is preceded by a 1dp×24dp divider. With only first given,
 * the single box takes the full width and no divider appears.
 */
@Composable
private fun TeslaBottomLayout(
    modifier: Modifier,
    first: @Composable BoxScope.() -> Unit,
    second: (@Composable BoxScope.() -> Unit)? = null,
    third: (@Composable BoxScope.() -> Unit)? = null,
    fourth: (@Composable BoxScope.() -> Unit)? = null,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.Center
        ) {
            first()
        }
        // Each optional slot is checked on its own, so passing fourth without second still draws
        // fourth with a divider before it. Callers pass slots in order.
        if (second != null) {
            Spacer(
                modifier = Modifier
                    .width(1.dp)
                    .height(24.dp)
                    .background(primary1_3)
            )
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.Center
            ) {
                second()
            }
        }
        if (third != null) {
            Spacer(
                modifier = Modifier
                    .width(1.dp)
                    .height(24.dp)
                    .background(primary1_3)
            )
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.Center
            ) {
                third()
            }
        }
        if (fourth != null) {
            Spacer(
                modifier = Modifier
                    .width(1.dp)
                    .height(24.dp)
                    .background(primary1_3)
            )
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.Center
            ) {
                fourth()
            }
        }
    }
}

/**
 * Box for the car image, 94dp tall, with width bounded by widthInMax(90.dp, 168.dp). Both branches
 * draw the image 80dp high so the row height does not change between them.
 */
@Composable
private fun TeslaCarImage(state: CarInfoState) {
    Box(
        modifier = Modifier
            .widthInMax(90.dp, 168.dp)
            .height(94.dp),
        contentAlignment = Alignment.Center
    ) {
        // With no URL, the local placeholder drawable is drawn directly and no network request is
        // made.
        if (state.carInfo.carIconUrl == null) {
            Image(
                painter = painterResource(DrawableIds.car_empty),
                contentDescription = "내 차량 이미지",
                modifier = Modifier.height(80.dp)
            )
        } else {
            // Coil loads the URL asynchronously. If the load fails, the error painter shows the
            // same placeholder, so a bad URL looks the same as a missing one.
            AsyncImage(
                model = state.carInfo.carIconUrl,
                contentDescription = "내 차량 이미지",
                modifier = Modifier.height(80.dp),
                error = painterResource(DrawableIds.car_empty)
            )
        }
    }
}

/**
 * Left column of the banner: the tappable label row, the plate number, and, only for SuccessState,
 * an odometer and status line. modifier carries the weight given by the caller.
 */
@Composable
private fun TeslaCarInfoDesc(modifier: Modifier, state: CarInfoState, onClick: () -> Unit) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // This row has its own clickable that calls onClick (onClickMyCarLabel), separate from the
        // banner-wide handler on the enclosing column.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onClick() },
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(text = "내 차량", style = body2Regular.updateSizeToDp())
            Image(
                painter = painterResource(DrawableResources.navi_ic_16_arrow_down),
                contentDescription = "내 차량 선택",
            )
        }
        // A null carNumber shows fallback text in the dimmer neutral4 colour. A real number uses
        // neutral1. Both are limited to one ellipsized line.
        Text(
            text = state.carInfo.carNumber ?: "번호 미등록",
            modifier = Modifier.padding(top = 10.dp),
            color = if (state.carInfo.carNumber == null) neutral4 else neutral1,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = title2Bold.updateSizeToDp()
        )
        // The odometer and status appear only for SuccessState, because summary exists only there.
        // During loading or failure the column ends after the plate line.
        if (state is SuccessState) {
            Row(
                modifier = Modifier
                    .padding(top = 8.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // remember is keyed on the odometer value, so the DecimalFormat is rebuilt and run
                // again only when the odometer changes, not on every recomposition. The pattern
                // groups digits in threes with the default locale's separator: 12345 becomes
                // "12,345km" in an English locale.
                val odometer = remember(state.summary.odometer) {
                    "${DecimalFormat("##,###").format(state.summary.odometer)}km"

                }
                Text(
                    text = odometer,
                    color = neutral2,
                    style = caption1Regular.updateSizeToDp()
                )
                Spacer(
                    modifier = Modifier
                        .size(3.dp)
                        .background(color = gray_n5, shape = CircleShape)
                )
                // summary.state is shown as given, in bold primary3, after a 3dp round dot drawn
                // with a gray_n5 circle background.
                Text(
                    text = state.summary.state,
                    color = primary3,
                    style = caption1Bold.updateSizeToDp()
                )
            }
        }
    }
}

/**
 * One-line label for the estimated range, with "value km" in bold and a regular suffix.
 * String.format("%.1f") rounds to one decimal using the default locale, so 123.46 gives "123.5km".
 * Some locales use a comma as the decimal mark.
 */
@Composable
private fun TeslaDistance(
    modifier: Modifier,
    distance: Double,
) {
    Text(
        modifier = modifier,
        text = buildAnnotatedString {
            withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                append("${String.format("%.1f", distance)}km")
            }
            append(" 가능")
        },
        color = primary1,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = body2Regular.updateSizeToDp()
    )
}

/**
 * Bottom strip for FailureState: an inset card with a fixed ARGB background and the same padding
 * as the loading card (20dp sides, 4dp top, 16dp bottom), so switching between the two keeps the
 * banner height stable. Its body comes from ComposableSingletons2.lambda2().
 */
@Composable
private fun TeslaFailBottomContent() {
    Card(
        modifier = Modifier
            .padding(start = 20.dp, top = 4.dp, end = 20.dp, bottom = 16.dp)
            .fillMaxWidth(),
        backgroundColor = Color(0x85F52830),
        elevation = 0.dp,
    ) {
        ComposableSingletons2.lambda2()
    }
}

/**
 * One remote-control button: an icon above a caption, with text also used as the icon's
 * contentDescription. A disabled button is drawn at 60% alpha, and no click modifier is attached
 * to it.
 */
@Composable
private fun TeslaIcon(
    modifier: Modifier,
    iconRes: Int,
    text: String,
    isDisabled: Boolean,
    onClick: () -> Unit
) {
    // For a disabled button, the plain Modifier is chained instead of singleClickable, so taps are
    // ignored rather than handled and discarded. alpha is applied before then(), so the dimming
    // does not depend on clickability.
    Column(
        modifier = modifier
            .alpha(if (isDisabled) 0.6f else 1f)
            .then(
                if (isDisabled) Modifier else Modifier.singleClickable { onClick() }
            ),
        verticalArrangement = Arrangement.spacedBy(
            space = 4.dp,
            alignment = Alignment.CenterVertically
        ),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(iconRes),
            contentDescription = text
        )
        Text(
            text = text,
            color = neutral2,
            style = caption1Regular.updateSizeToDp()
        )
    }
}

/**
 * Bottom strip for LoadingState: an inset card on primary2 whose body comes from
 * ComposableSingletons2.lambda1(). The padding matches the failure card.
 */
@Composable
private fun TeslaLoadingBottomContent() {
    Card(
        modifier = Modifier
            .padding(start = 20.dp, top = 4.dp, end = 20.dp, bottom = 16.dp)
            .fillMaxWidth(),
        backgroundColor = primary2,
        elevation = 0.dp,
    ) {
        ComposableSingletons2.lambda1()
    }
}


/**
 * Four equal-width slots, one per remote command, separated by 34dp neutral6 dividers. isDisabled
 * applies to all four. Each slot's ButtonState decides on its own whether the button or a spinner
 * is drawn.
 */
@Composable
private fun TeslaRemoteController(
    isDisabled: Boolean,
    hazardLightBtnState: SuccessState.ButtonState,
    honkHornBtnState: SuccessState.ButtonState,
    maxHeaterBtnState: SuccessState.ButtonState,
    maxCoolingBtnState: SuccessState.ButtonState,
    onClickHazardLight: () -> Unit,
    onClickHonkHorn: () -> Unit,
    onClickMaxHeater: () -> Unit,
    onClickMaxCooling: () -> Unit
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        border = BorderStroke(1.dp, neutral6),
        elevation = 0.dp
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 1. 플래시
            Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.Center) {
                // Any ButtonState other than SuccessButtonState shows a 24dp spinner in place of
                // the button. The spinner ignores isDisabled, so one command can show progress
                // while the others stay tappable.
                if (hazardLightBtnState is SuccessButtonState) {
                    TeslaIcon(
                        modifier = Modifier.fillMaxWidth(),
                        iconRes = DrawableIds.ic_24_carlight_line,
                        text = "플래시",
                        isDisabled = isDisabled,
                        onClick = onClickHazardLight
                    )
                } else {
                    // The spinner is 24dp, the same size as the icons, which keeps the row height
                    // from jumping when a slot switches between spinner and icon. The same spinner
                    // settings are repeated in all four slots.
                    CircularProgressIndicator(
                        modifier = Modifier.size(24.dp),
                        color = Color(0xB8262D39),
                        strokeWidth = 3.dp,
                        backgroundColor = Color(0x66262D39)
                    )
                }
            }
            // The dividers are 34dp tall, taller than the 24dp ones in the banner strip, and use
            // neutral6 to match the card border.
            Spacer(modifier = Modifier
                .width(1.dp)
                .height(34.dp)
                .background(neutral6))

            // 2. 경적
            Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.Center) {
                if (honkHornBtnState is SuccessButtonState) {
                    TeslaIcon(
                        modifier = Modifier.fillMaxWidth(),
                        iconRes = DrawableIds.ic_24_horn,
                        text = "경적",
                        isDisabled = isDisabled,
                        onClick = onClickHonkHorn
                    )
                } else {
                    CircularProgressIndicator(
                        modifier = Modifier.size(24.dp),
                        color = Color(0xB8262D39),
                        strokeWidth = 3.dp,
                        backgroundColor = Color(0x66262D39)
                    )
                }
            }
            Spacer(modifier = Modifier
                .width(1.dp)
                .height(34.dp)
                .background(neutral6))

            // 3. 최대난방
            Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.Center) {
                if (maxHeaterBtnState is SuccessButtonState) {
                    TeslaIcon(
                        modifier = Modifier.fillMaxWidth(),
                        iconRes = DrawableIds.ic_24_heating,
                        text = "최대난방",
                        isDisabled = isDisabled,
                        onClick = onClickMaxHeater
                    )
                } else {
                    CircularProgressIndicator(
                        modifier = Modifier.size(24.dp),
                        color = Color(0xB8262D39),
                        strokeWidth = 3.dp,
                        backgroundColor = Color(0x66262D39)
                    )
                }
            }
            Spacer(modifier = Modifier
                .width(1.dp)
                .height(34.dp)
                .background(neutral6))

            // 4. 최대냉방
            Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.Center) {
                if (maxCoolingBtnState is SuccessButtonState) {
                    TeslaIcon(
                        modifier = Modifier.fillMaxWidth(),
                        iconRes = DrawableIds.ic_24_cooling,
                        text = "최대냉방",
                        isDisabled = isDisabled,
                        onClick = onClickMaxCooling
                    )
                } else {
                    CircularProgressIndicator(
                        modifier = Modifier.size(24.dp),
                        color = Color(0xB8262D39),
                        strokeWidth = 3.dp,
                        backgroundColor = Color(0x66262D39)
                    )
                }
            }
        }
    }
}

/**
 * Bottom strip for SuccessState. On screens wider than 600dp, battery, range, inside and outside
 * temperature are shown side by side. On narrower screens two halves each show one of two values,
 * chosen by leftFlip and rightFlip. Only the flags are read here; taps go out through onClickLeft
 * and onClickRight, and the shown value changes only when the caller passes a new flag.
 */
@Composable
private fun TeslaSuccessBottomContent(
    summary: ConnectedCarSummary,
    leftFlip: Boolean,
    rightFlip: Boolean,
    onClickLeft: () -> Unit,
    onClickRight: () -> Unit,
) {
    // screenWidthDp is the whole screen width in dp from the current Configuration, not the width
    // given to this banner. The breakpoint therefore follows the device and orientation, not the
    // parent layout.
    val config = LocalConfiguration.current
    val screenWidth = config.screenWidthDp.dp
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 15.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // Strictly greater than 600dp: a 600dp-wide screen uses the compact two-half layout.
        if (screenWidth > 600.dp) {
            TeslaBottomLayout(
                modifier = Modifier.fillMaxWidth(),
                first = {
                    TeslaBattery(
                        modifier = Modifier,
                        level = summary.batteryLevel
                    )
                },
                second = {
                    TeslaDistance(modifier = Modifier, distance = summary.estimateRange)
                },
                third = {
                    TeslaTemperature(modifier = Modifier, temperature = summary.temperatureInside, isInside = true)
                },
                fourth = {
                    TeslaTemperature(modifier = Modifier, temperature = summary.temperatureOutside, isInside = false)
                }
            )
        } else {
            // IntrinsicSize.Max makes the row as tall as its tallest half, so both AnimatedContent
            // halves can fillMaxHeight and their click areas stay the same height. The divider
            // between them is only 24dp and sits at the top because of Alignment.Top.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(IntrinsicSize.Max),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // 1. 배터리/주행가능거리 Area
                AnimatedContent(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .clickable { onClickLeft() },
                    targetState = leftFlip,
                    transitionSpec = {
                        slideInVertically { height -> height } togetherWith slideOutVertically { height -> -height }
                    },
                    label = ""
                ) { flip ->
                    if (flip) {
                        // When the left flag is true, the range replaces the battery. The
                        // transitionSpec slides new content in from below (offset +height) while
                        // the old content leaves upward (offset -height).
                        TeslaBottomLayout(
                            modifier = Modifier.fillMaxWidth(),
                            first = {
                                TeslaDistance(modifier = Modifier, distance = summary.estimateRange)
                            }
                        )
                    } else {
                        TeslaBottomLayout(
                            modifier = Modifier.fillMaxWidth(),
                            first = {
                                TeslaBattery(modifier = Modifier, level = summary.batteryLevel)
                            }
                        )
                    }
                }
                // 2. Vertical Divider
                Spacer(
                    modifier = Modifier
                        .width(1.dp)
                        .height(24.dp)
                        .background(primary1_3)
                )
                // 3. 실내 움도/실외 온도 SUCCESS Area
                AnimatedContent(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .clickable { onClickRight() },
                    targetState = rightFlip,
                    transitionSpec = {
                        slideInVertically { height -> height } togetherWith slideOutVertically { height -> -height }
                    },
                    label = ""
                ) { flip ->
                    if (flip) {
                        // The right half works the same way: when rightFlip is true it shows the
                        // outside temperature, otherwise the inside one, with the same slide
                        // animation.
                        TeslaBottomLayout(
                            modifier = Modifier.fillMaxWidth(),
                            first = {
                                TeslaTemperature(
                                    modifier = Modifier,
                                    temperature = summary.temperatureOutside,
                                    isInside = false
                                )
                            }
                        )
                    } else {
                        TeslaBottomLayout(
                            modifier = Modifier.fillMaxWidth(),
                            first = {
                                TeslaTemperature(
                                    modifier = Modifier,
                                    temperature = summary.temperatureInside,
                                    isInside = true
                                )
                            }
                        )
                    }
                }
            }
        }
    }
}

/**
 * One-line temperature label with a thermometer icon that has no contentDescription. The label
 * text is given by isInside, and the value goes inside a bold span.
 */
@Composable
private fun TeslaTemperature(
    modifier: Modifier,
    temperature: Double,
    isInside: Boolean,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(DrawableIds.ic_24_temperature),
            contentDescription = null
        )
        Text(
            text = buildAnnotatedString {
                append(if (isInside) "실내" else "실외")
                // The separating space is inside the bold span, so only the label stays regular
                // weight. The value is rounded to one decimal in the default locale: 21.46 gives "
                // 21.5°C".
                withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                    append(" ")
                    append("${String.format("%.1f", temperature)}°C")
                }
            },
            color = primary1,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = body2Regular.updateSizeToDp()
        )
    }

}
