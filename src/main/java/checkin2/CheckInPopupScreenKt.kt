/*
 * Renders a check-in card for a reached route stop inside an animated container, and reports its
 * size and the user's choices back to the caller. CheckInPopupScreen reads the ui model,
 * visibility and night flag from CheckInPopupState, writes measured heights back into that same
 * holder, and turns each tap in CheckInPopupContent into a ScreenAction.ChargeSurveyAction handler
 * call. CheckInPopupContent starts an auto-close timer when it enters composition and stops it
 * once the user touches the card or a feature chip. Private helpers draw the name, address, action
 * chips, trip summary and survey row, and the preview functions render the content with fixed
 * flags.
 */
package checkin2

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import app.design.typography.*
import app.drive.model.RemainDistance
import app.drive.model.RemainTime
import app.drive.model.ScreenAction
import navigation.util.toCostStr
import routing.result.RouteResult
import vertical.common.compose.noRippleSingleClickable
import app.drive.theme.*
import resources.R
import navi.drive.view.TimerCloseButton
import navi.drive.view.rememberTimerStateHolder
import app.toast.toDp

/**
 * Duration handed to startTimer when the content card first appears; close is called in the same
 * coroutine once that call returns.
 */
const val CHECK_IN_POPUP_TIME = 30000

/**
 * Hosts the popup. The outer Box writes its full measured height to stateHolder.height, and the
 * AnimatedVisibility writes its own height to stateHolder.checkInPopupHeight, both converted with
 * the current density. This screen reads the .value of uiModel, isNight and isVisible, so a change
 * to any of them recomposes it. Only a RouteStop model produces visible content.
 */
@Composable
fun CheckInPopupScreen(
    modifier: Modifier,
    stateHolder: CheckInPopupState,
    driveAction: (ScreenAction.ChargeSurveyAction) -> Unit,
) {
    val uiModel = stateHolder.uiModel.value
    val currentDensity = LocalDensity.current
    val isNight = stateHolder.isNight.value

    // The size callback is remembered against stateHolder and density. Recompositions reuse one
    // lambda, and a density change rebuilds it, so the conversion always uses the density it was
    // built with.
    val columnHeightModifier = Modifier.onSizeChanged(
        onSizeChanged = remember(stateHolder, currentDensity) {
            { it: IntSize -> stateHolder.height.value = (it.height.toDp(currentDensity)) }
        },
    )
    Box(
        modifier = modifier.then(columnHeightModifier),
        contentAlignment = Alignment.TopStart,
    ) {
        // Same pattern as the outer Box, but it measures the animated child. This value therefore
        // changes while the expand and shrink animations resize the child, while the outer height
        // covers the whole Box.
        val triggerHeight = remember(stateHolder, currentDensity) {
            { it: IntSize -> stateHolder.checkInPopupHeight.value = (it.height.toDp(currentDensity)) }
        }

        // Every part of both transitions uses a 300 ms tween, so they finish together. The slide's
        // initialOffsetY returns 0, so it moves nothing; the visible entrance comes from the fade
        // and the vertical expansion.
        AnimatedVisibility(
            visible = stateHolder.isVisible.value,
            modifier = Modifier.onSizeChanged(triggerHeight),
            enter = fadeIn(animationSpec = tween(300)) +
                expandVertically(animationSpec = tween(300)) +
                slideInVertically(animationSpec = tween(300), initialOffsetY = { 0 }),
            exit = fadeOut(animationSpec = tween(300)) +
                shrinkVertically(animationSpec = tween(300)),

        ) {
            // Used as a statement, so this when needs no else branch; EmptyRoute, or any model
            // that is not a RouteStop, leaves the animated area empty.
            when (uiModel) {
                is RouteResult.EmptyRoute -> {
                    // Nothing to show
                }

                is RouteResult.RouteStop -> {
                    Box(modifier = Modifier.fillMaxWidth()) {
                        // The seven lambdas are positional. In order, they bind to save, charger,
                        // noParking, chargerSelect, close, surveyGood and surveyBad of
                        // CheckInPopupContent. So save sends Regist, charger Remove, noParking
                        // ParkingLot, close Close, surveyGood PositiveSurvey and surveyBad NegativeSurvey.
                        // Reordering either list silently rewires the actions.
                        CheckInPopupContent(
                            modifier = Modifier.fillMaxWidth(),
                            isNight = isNight,
                            routeStop = uiModel,
                            SelectRegist(driveAction),
                            SelectRemove(driveAction),
                            SelectParkingLot(driveAction),
                            { vid, address, selected ->
                                SelectWithVid(driveAction)(vid, address, selected)
                            },
                            SelectClose(driveAction),
                            SelectPositiveSurvey(driveAction),
                            SelectNegativeSurvey(driveAction),

                        )
                    }
                }
            }
        }
    }
}

/**
 * Address on a single line in the muted neutral3 tone, ellipsized when it does not fit.
 */
@Composable
private fun CheckInPopupAddress(address: String, isNight: Boolean) {
    Text(
        text = address,
        color = if (isNight) neutral3_dark else neutral3,
        fontFamily = robotoFamily,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = Navi_14R,
    )
}

/**
 * Draws the card for one route stop and owns two pieces of local state: the timer holder and
 * surveyVisible. surveyVisible starts false and becomes true on a tap on the card body or on any
 * feature chip. Despite its name, it does not decide whether the survey row shows;
 * routeStop.isVisibleSurvey does that. Once surveyVisible is true, the timer is stopped and the
 * countdown close button gives way to a plain close icon.
 */
@Composable
internal fun CheckInPopupContent(
    modifier: Modifier,
    isNight: Boolean,
    routeStop: RouteResult.RouteStop,
    save: () -> Unit,
    charger: () -> Unit,
    noParking: () -> Unit,
    chargerSelect: (String, String?, String) -> Unit,
    close: () -> Unit,
    surveyGood: () -> Unit,
    surveyBad: () -> Unit,
) {
    // The background switches between the night and day palette, and most colours below follow the
    // same isNight split.
    Card(
        modifier = modifier,
        shape = RoundedCornerShape(16.dp),
        backgroundColor = when (isNight) {
            true -> primary2_dark
            false -> navi_white
        },
        elevation = 4.dp,
    ) {
        val timerState = rememberTimerStateHolder()
        // Not keyed, so the flag survives recomposition but starts over at false if the card
        // leaves composition and enters it again, for example when AnimatedVisibility hides it and
        // then shows it.
        val surveyVisible = remember {
            mutableStateOf(false)
        }
        // close the popup when the timer runs out
        LaunchedEffect(Unit) {
            // Keyed on Unit, so this effect runs once for each entry into composition, not on
            // every recomposition.
            timerState.startTimer(CHECK_IN_POPUP_TIME) {}
            close()
        }

        // Keyed on the flag, so the effect reruns each time the flag changes, but only the change
        // to true acts. Nothing in this file sets the flag back to false or restarts the timer.
        LaunchedEffect(surveyVisible.value) {
            if (surveyVisible.value) {
                timerState.stop()
            }
        }

        // noRippleSingleClickable means a tap on any plain part of the card sets surveyVisible, so
        // just touching the card halts the auto-close countdown.
        Box(
            modifier = Modifier.noRippleSingleClickable { surveyVisible.value = true },
            contentAlignment = Alignment.TopStart,
        ) {
            // close 아이콘
            if (surveyVisible.value) {
                // A plain 32 dp hit area with a 24 dp icon centred in it, pinned to the top-end
                // corner with the same 10 dp top and end inset as the timer button, so the swap
                // keeps the icon in place.
                Box(
                    contentAlignment = Alignment.TopStart,
                    modifier = Modifier
                        .padding(start = 0.dp, top = 10.dp, end = 10.dp, bottom = 0.dp)
                        .size(32.dp)
                        .align(Alignment.TopEnd)
                        .clickable { close() },
                ) {
                    Image(
                        painter = painterResource(if (isNight) R.drawable.ic_close_s_white else R.drawable.ic_close_s),
                        contentDescription = "닫기",
                        modifier = Modifier
                            .size(24.dp)
                            .align(Alignment.Center),
                    )
                }
            } else {
                // Arguments are positional: the timer state, two colours, the icon, a 2 dp value
                // and the close callback. The button uses timerState, the same holder the effects
                // above start and stop.
                TimerCloseButton(
                    Modifier
                        .padding(start = 0.dp, top = 10.dp, end = 10.dp, bottom = 0.dp)
                        .align(Alignment.TopEnd),
                    timerState,
                    if (isNight) neutral5_dark else navi_bluegray200,
                    navi_cool,
                    if (isNight) R.drawable.ic_close_s_white else R.drawable.ic_close_s,
                    2.dp,
                    close,
                )
            }

            Column(
                modifier = modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Column(
                    Modifier
                        .padding(start = 24.dp, end = 24.dp)
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The 44 dp spacer keeps the name below the close control drawn over the same
                    // Box. In the plain-icon state, that control's 10 dp inset plus its 32 dp box
                    // ends at 42 dp.
                    Spacer(modifier = Modifier.height(44.dp))
                    // poi name
                    CheckInPopupPoiName(
                        routeStop.poiName ?: "이름 정보 없음",
                        routeStop.isHome,
                        routeStop.isWork,
                        isNight = isNight,
                    )
                    Spacer(modifier = Modifier.height(6.dp))
                    // address
                    CheckInPopupAddress(routeStop.address ?: "주소 정보 없음", isNight = isNight)
                    Spacer(modifier = Modifier.height(16.dp))
                    // Home and work stops get a divider instead of the feature chips, so they
                    // never offer save, charger or parking actions.
                    if (routeStop.isHome || routeStop.isWork) {
                        Divider(
                            modifier = Modifier
                                .height(1.dp)
                                .fillMaxWidth()
                                .background(
                                    if (isNight) neutral6_dark
                                    else neutral6,
                                ),
                        )
                    } else {
                        // Feature
                        CheckInPopupFeature(
                            routeStop, isNight,
                            {
                                // Each chip handler sets surveyVisible before it forwards the
                                // call, so any chip tap also stops the countdown and swaps in the
                                // plain close icon.
                                surveyVisible.value = true
                                save()
                            },
                            {
                                surveyVisible.value = true
                                charger()
                            },
                            {
                                surveyVisible.value = true
                                noParking()
                            },
                            { vid, name, available ->
                                surveyVisible.value = true
                                chargerSelect(vid, name, available)
                            },
                        )
                    }
                    // The trip summary always shows, for home, work and other stops alike.
                    Spacer(modifier = Modifier.height(18.dp))
                    // Info
                    CheckInPopupInfo(
                        routeStop.totalDistance,
                        routeStop.totalTime,
                        routeStop.totalCost,
                        isNight = isNight,
                    )
                    Spacer(modifier = Modifier.height(20.dp))
                }
                // 설문 : 설문 노출 대상이고 home/work 아닌 경우
                if (routeStop.isVisibleSurvey && !routeStop.isHome && !routeStop.isWork) {
                    Divider(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(1.dp)
                            .background(
                                if (isNight) neutral6_dark
                                else neutral6,
                            ),
                    )
                    // Unlike the feature chips, these wrappers do not set surveyVisible; they pass
                    // the call straight to surveyGood or surveyBad.
                    CheckInPopupSurvey(
                        isNight = isNight,
                        { surveyGood.invoke() },
                        { surveyBad.invoke() },
                    )
                }
            }
        }
    }
}

/**
 * The save chip is always present, followed by at most one more chip. The charger chip shows when
 * chargerAvailable and chargerVid are both non-null and the stop is not B2B; otherwise the
 * no-parking chip shows when isNoParking is true. Example: a B2B stop with charger data and
 * isNoParking true shows save plus no-parking, and the same stop with isNoParking false shows only
 * save.
 */
@Composable
private fun CheckInPopupFeature(
    routeStop: RouteResult.RouteStop,
    isNight: Boolean,
    save: () -> Unit,
    charger: () -> Unit,
    noParking: () -> Unit,
    chargerSelect: (String, String?, String) -> Unit,
) {
    val isSaved = routeStop.isSaved
    val isNoParking = routeStop.isNoParking
    val chargerAvailable = routeStop.chargerAvailable
    val isVid = routeStop.chargerVid
    val isB2B = routeStop.isB2B

    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
        modifier = Modifier,
    ) {
        // 내장소 저장
        val saveInteractionSource = remember { MutableInteractionSource() }
        // The pressed state from this interaction source paints a translucent navi_black20 overlay
        // while the finger is down. indication = null turns off the default ripple, so the overlay
        // is the only press feedback; the other chips and the survey buttons use the same pattern.
        val savePressed by saveInteractionSource.collectIsPressedAsState()

        Row(
            modifier = Modifier
                .height(40.dp)
                .background(
                    color = if (savePressed) navi_black20 else Color.Transparent,
                    shape = RoundedCornerShape(20.dp),
                )
                .border(
                    1.dp,
                    if (isNight) neutral5_dark else neutral5,
                    RoundedCornerShape(20.dp),
                )
                .padding(start = 8.dp, top = 0.dp, end = 12.dp, bottom = 0.dp)
                .clickable(
                    interactionSource = saveInteractionSource,
                    indication = null,
                ) {
                    // For a saved stop, a tap goes to charger, which the caller binds to the
                    // remove action. The chip therefore toggles: an unsaved stop sends save, and a
                    // saved one sends the removal. The icon and the label follow the same isSaved
                    // flag.
                    if (isSaved) charger() else save()
                },
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = painterResource(if (isSaved) R.drawable.ic_24_myplace_blue else R.drawable.ic_24_myplace_save_blue),
                contentDescription = "내장소 저장",
            )
            Text(
                text = if (isSaved) "저장됨" else "저장",
                color = if (isNight) neutral1_dark else neutral1,
                fontFamily = robotoFamily,
                style = Navi_14M,
            )
        }

        // B2B 아닐때 충전소 표시
        if (chargerAvailable != null && isVid != null && !isB2B) {
            // This block runs only after the null checks above, so isVid and chargerAvailable are
            // smart-cast to non-null inside it.
            val chargerInteractionSource = remember { MutableInteractionSource() }
            val chargerPressed by chargerInteractionSource.collectIsPressedAsState()

            Row(
                modifier = Modifier
                    .height(40.dp)
                    .clickable(
                        interactionSource = chargerInteractionSource,
                        indication = null,
                    ) {
                        // The vid is sent in its string form, the address argument from this chip
                        // is always null, and the availability text goes as the third argument.
                        chargerSelect(isVid.toString(), null, chargerAvailable)
                    }
                    .background(
                        color = if (chargerPressed) navi_black20 else Color.Transparent,
                        shape = (RoundedCornerShape(20.dp)),
                    )
                    .border(1.dp, primary1, RoundedCornerShape(20.dp))
                    .padding(start = 8.dp, end = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(
                    modifier = Modifier
                        .height(24.dp)
                        .background(primary1, RoundedCornerShape(12.dp))
                        .padding(start = 6.dp, end = 6.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        "충전소",
                        modifier = Modifier,
                        color = navi_white,
                        fontFamily = robotoFamily,
                        textAlign = TextAlign.Center,
                        style = Navi_12B.copy(platformStyle = PlatformTextStyle(includeFontPadding = false)),
                    )
                }
                // weight with fill = false lets the availability text shrink and ellipsize in a
                // tight row while the badge and arrow keep their size. With room to spare, the
                // text takes only its own width.
                Text(
                    chargerAvailable,
                    modifier = Modifier.weight(1f, fill = false),
                    color = if (isNight) neutral1_dark else neutral1,
                    fontFamily = robotoFamily,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = Navi_14M,
                )
                Image(
                    painter = painterResource(R.drawable.ic_16_arrow_right_blue),
                    contentDescription = "arrow",
                    modifier = Modifier.wrapContentWidth(Alignment.End),
                )
            }
        }
        // 주차장 없음
        else if (isNoParking) {
            // The no-parking chip copies the charger chip's layout and press feedback, but it
            // sends noParking and shows fixed label text instead of an availability string.
            val noParkingInteractionSource = remember { MutableInteractionSource() }
            val noParkingPressed by noParkingInteractionSource.collectIsPressedAsState()

            Row(
                modifier = Modifier
                    .height(40.dp)
                    .wrapContentWidth()
                    .clickable(
                        interactionSource = noParkingInteractionSource,
                        indication = null,
                    ) { noParking() }
                    .background(
                        color = if (noParkingPressed) navi_black20 else Color.Transparent,
                        shape = (RoundedCornerShape(20.dp)),
                    )
                    .border(1.dp, primary1, RoundedCornerShape(20.dp))
                    .padding(start = 8.dp, end = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(
                    modifier = Modifier
                        .height(24.dp)
                        .wrapContentWidth()
                        .background(primary1, RoundedCornerShape(12.dp))
                        .padding(start = 6.dp, end = 6.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        "주차장없음",
                        modifier = Modifier,
                        color = navi_white,
                        textAlign = TextAlign.Center,
                        style = Navi_12B.copy(platformStyle = PlatformTextStyle(includeFontPadding = false)),
                    )
                }
                Text(
                    "더보기",
                    modifier = Modifier.weight(1f, fill = false),
                    color = if (isNight) neutral1_dark else neutral1,
                    fontFamily = robotoFamily,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = Navi_14M,
                )
                Image(
                    painter = painterResource(R.drawable.ic_16_arrow_right_blue),
                    contentDescription = "arrow",
                )
            }
        }
    }
}

/**
 * Distance, a dot, then the time with a suffix, and a toll entry only when totalCost is above
 * zero, so a zero or negative cost drops both its dot and its text. RemainDistance, RemainTime and
 * toCostStr format the values.
 */
@Composable
private fun CheckInPopupInfo(
    totalDistance: Int,
    totalTime: Int,
    totalCost: Int,
    isNight: Boolean,
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = RemainDistance.remainDistance(totalDistance).value,
            color = if (isNight) neutral2_dark else neutral2,
            fontFamily = robotoFamily,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = Navi_14M,
        )
        // A Divider sized 3 by 3 dp and clipped to a circle serves as a dot separator rather than
        // a line.
        Divider(
            modifier = Modifier
                .clip(CircleShape)
                .width(3.dp)
                .height(3.dp),
            color = if (isNight) neutral4_dark else neutral4,
        )
        Text(
            text = RemainTime.remainDetailTime(totalTime).value + " 소요",
            color = if (isNight) neutral2_dark else neutral2,
            fontFamily = robotoFamily,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = Navi_14M,
        )
        if (totalCost > 0) {
            Divider(
                modifier = Modifier
                    .clip(CircleShape)
                    .width(3.dp)
                    .height(3.dp),
                color = if (isNight) neutral4_dark else neutral4,
            )
            Text(
                text = "통행료 " + totalCost.toCostStr(),
                color = if (isNight) neutral2_dark else neutral2,
                fontFamily = robotoFamily,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = Navi_14M,
            )
        }
    }
}

@Composable
private fun CheckInPopupPoiName(
    poiName: String,
    isHome: Boolean,
    isWork: Boolean,
    isNight: Boolean,
) {
    // The parameter is shadowed by a local var so the label can be replaced below.
    var poiName = poiName

    Row(
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Home wins over work when both flags are set. Either one replaces the given name with a
        // fixed label, which also becomes the icon's content description, so routeStop.poiName and
        // its fallback text show only for other stops.
        poiName = if (isHome) {
            "우리집"
        } else if (isWork) {
            "회사"
        } else {
            poiName
        }
        if (isHome) {
            Image(
                painter = painterResource(if (isNight) R.drawable.ic_home_white else R.drawable.ic_home_gray),
                contentDescription = poiName,
            )
        } else if (isWork) {
            Image(
                painter = painterResource(if (isNight) R.drawable.ic_work_white else R.drawable.ic_work_gray),
                contentDescription = poiName,
            )
        }
        Text(
            text = poiName,
            color = if (isNight) neutral1_dark else neutral1,
            fontFamily = robotoFamily,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = Navi_20B,
        )
    }
}

/**
 * A fixed 56 dp strip. The question text takes all the width the buttons leave. The button row is
 * at least 108 dp, which is exactly two 48 dp buttons plus the 12 dp gap between them.
 */
@Composable
private fun CheckInPopupSurvey(
    isNight: Boolean,
    good: () -> Unit,
    bad: () -> Unit,
) {
    Row(
        Modifier
            .fillMaxWidth()
            .height(56.dp)
            .background(if (isNight) priamry1_3_dark else primary6_dark)
            .padding(start = 20.dp, top = 0.dp, end = 20.dp, bottom = 0.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The night colour comes from the palette, while the day colour is a literal ARGB value.
        Text(
            text = "이번 길안내는 어떠셨나요?",
            modifier = Modifier
                .weight(1f)
                .padding(end = 8.dp),
            color = if (isNight) primary3_dark else Color(0xFF0F58D3),
            fontFamily = robotoFamily,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = Navi_16B,
        )
        Row(
            Modifier.widthIn(min = 108.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The bad button is laid out first, so it sits to the left of the good button.
            val badInteractionSource = remember { MutableInteractionSource() }
            val bad1Pressed by badInteractionSource.collectIsPressedAsState()
            Box(
                modifier = Modifier
                    .size(48.dp, 36.dp)
                    .background(
                        color = if (bad1Pressed) navi_black20 else Color.Transparent,
                        shape = RoundedCornerShape(18.dp),
                    )
                    .border(
                        1.dp,
                        if (isNight) priamry1_3_dark else primary1_3,
                        shape = RoundedCornerShape(18.dp),
                    )
                    .clickable(
                        interactionSource = badInteractionSource,
                        indication = null,
                    ) { bad() },
                contentAlignment = Alignment.Center,
            ) {
                Image(
                    painter = painterResource(if (isNight) R.drawable.ic_bad_n else R.drawable.ic_bad),
                    contentDescription = "bad",
                )
            }
            val goodInteractionSource = remember { MutableInteractionSource() }
            val good1Pressed by goodInteractionSource.collectIsPressedAsState()
            // Same 48 by 36 dp pill as the bad button, with its own interaction source so the two
            // press overlays stay independent.
            Box(
                modifier = Modifier
                    .size(48.dp, 36.dp)
                    .border(
                        1.dp,
                        if (isNight) priamry1_3_dark else primary1_3,
                        shape = RoundedCornerShape(18.dp),
                    )
                    .background(
                        color = if (good1Pressed) navi_black20 else Color.Transparent,
                        shape = RoundedCornerShape(18.dp),
                    )
                    .clickable(
                        interactionSource = goodInteractionSource,
                        indication = null,
                    ) { good() },
                contentAlignment = Alignment.Center,
            ) {
                Image(
                    painter = painterResource(if (isNight) R.drawable.ic_good_n else R.drawable.ic_good),
                    contentDescription = "good",
                )
            }
        }
    }
}

/**
 * Preview1 and Preview12 render the preview helper's default flags, in day and night modes
 * respectively.
 */
@Preview
@Composable
fun CheckInPopupContentPreview1() {
    NaviDesignTheme {
        CheckInPopupComposables.CheckInPopupContentPreview(isNight = false)
    }
}

@Preview
@Composable
fun CheckInPopupContentPreview12() {
    NaviDesignTheme {
        CheckInPopupComposables.CheckInPopupContentPreview(isNight = true)
    }
}

/**
 * Preview2 and Preview21 pass the same flags and differ only in isNight.
 */
@Preview
@Composable
fun CheckInPopupContentPreview2() {
    NaviDesignTheme {
        CheckInPopupComposables.CheckInPopupContentPreview(
            isNight = false,
            isHome = false,
            visibleSurvey = false,
            noParking = false,
            parking = true,
        )
    }
}

@Preview
@Composable
fun CheckInPopupContentPreview21() {
    NaviDesignTheme {
        CheckInPopupComposables.CheckInPopupContentPreview(
            isNight = true,
            isHome = false,
            visibleSurvey = false,
            noParking = false,
            parking = true,
        )
    }
}

/**
 * Preview3 turns noParking on, with parking, saved and the survey turned off.
 */
@Preview
@Composable
fun CheckInPopupContentPreview3() {
    NaviDesignTheme {
        CheckInPopupComposables.CheckInPopupContentPreview(
            isHome = false,
            visibleSurvey = false,
            saved = false,
            parking = false,
            noParking = true,
        )
    }
}

/**
 * Preview4 matches a parking case with isB2B set to true.
 */
@Preview
@Composable
fun CheckInPopupContentPreview4() {
    NaviDesignTheme {
        CheckInPopupComposables.CheckInPopupContentPreview(
            isHome = false,
            visibleSurvey = false,
            saved = false,
            parking = true,
            noParking = false,
            isB2B = true,
        )
    }
}

/**
 * Preview5 matches Preview4's flags but turns the survey on and sets isB2B to false.
 */
@Preview
@Composable
fun CheckInPopupContentPreview5() {
    NaviDesignTheme {
        CheckInPopupComposables.CheckInPopupContentPreview(
            isHome = false,
            visibleSurvey = true,
            saved = false,
            parking = true,
            noParking = false,
            isB2B = false,
        )
    }
}
