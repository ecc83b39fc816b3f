/*
 * Renders the in-drive dialog bodies as Compose content, choosing one screen per DialogState
 * variant and feeding it the state's data and callbacks. CommonDialogScreen is the entry point: it
 * matches the state and forwards its three flags into differently named parameters of each screen.
 * YugoScreen shows a road event and owns a countdown that confirms the dialog when it expires.
 * DialogButton is the shared button that YugoScreen uses: it draws either a timer-driven
 * TimerButton or a plain clickable box, depending on whether a countdown length is given.
 */
package drive.view.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import app.design.typography.TDesignThemeProvider
import app.design.typography.body1Regular
import app.drive.theme.NaviColors
import app.toast.updateSizeToDp
import navi.drive.view.DriveProgressTimer
import navi.drive.view.TimerButton
import navi.drive.view.rememberTimerStateHolder
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.blackbox.DialogState
import app.drive.theme2.NoticeIconMapper
import poi.detail.PoiDetailDataContent
import poi.detail.PoiDetailFailureContent
import poi.detail.PoiDetailLoadingContent
import poi.detail.PoiDetailNothingContent
import java.text.SimpleDateFormat
import java.util.Locale
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.tooling.preview.Preview
import app.design.typography.DarkColors
import app.design.typography.title2Bold
import ui.compose.screen.ButtonScreen
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import app.design.typography.headlineBold
import app.design.typography.headlineRegular
import app.drive.theme.navi_red
import app.guidance.model.RoadEvent.RoadEventCode
import app.route5.toDistStr2
import app.toast.toTextDp
import ui.vectorres.StringResources

@Composable
fun DeleteViaScreenPreview2() {
    MaterialTheme(colors = TDesignThemeProvider.darkColors) {
    }
}

/**
 * Picks colors from two flags: isPrimary overrides isDark, so with isPrimary = true the result is
 * primary1 with white text and no border whatever isDark is. The default timer is created in the
 * caller's composition when none is passed.
 */
@Composable
fun DialogButton(
    text: String,
    seconds: Int = 0,
    timer: DriveProgressTimer? = rememberTimerStateHolder(),
    isDark: Boolean,
    isPrimary: Boolean,
    onClick: () -> Unit,
) {
    val buttonColor = if (isPrimary) {
        DesignColorPalette.primary1
    } else if (isDark) {
        DesignColorPalette.primary2_dark
    } else {
        DesignColorPalette.primary2
    }
    val textColor = if (isPrimary) {
        NaviColors.navi_white
    } else if (isDark) {
        DesignColorPalette.neutral1_dark
    } else {
        DesignColorPalette.neutral1
    }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(52.dp)
            .background(buttonColor, RoundedCornerShape(4.dp))
            .then(if (!isPrimary) Modifier.border(1.dp, if (isDark) DesignColorPalette.neutral5_dark else DesignColorPalette.neutral5) else Modifier)
    ) {
        // A positive seconds value switches to TimerButton, which takes the label as a slot and
        // the click as its trailing lambda; zero or a negative value gives a static button with no
        // countdown.
        if (seconds > 0) {
            val trackColor = if (isPrimary) {
                NaviColors.navi_white40
            } else if (isDark) {
                Color(0xFFC4C4C4)
            } else {
                DesignColorPalette.neutral5
            }
            val progressColor = if (isPrimary) {
                NaviColors.navi_white
            } else if (isDark) {
                Color(0x85262D39)
            } else {
                DesignColorPalette.neutral3
            }
            TimerButton(
                Modifier.fillMaxSize(),
                seconds,
                timer ?: rememberTimerStateHolder(),
                trackColor,
                progressColor,
                textColor,
                {
                    Text(
                        text = text,
                        color = textColor,
                        style = body1Regular.updateSizeToDp(),
                    )
                },
            ) { onClick() }
        } else {
            // The whole 52dp area is the click target, not just the centered label.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clickable { onClick() }
            ) {
                Text(
                    text = text,
                    modifier = Modifier.align(Alignment.Center),
                    color = textColor,
                    style = body1Regular.updateSizeToDp(),
                )
            }
        }
    }
}


/**
 * Dispatches on the state type and maps the flags by position: isAccent mostly drives timers or
 * visibility, closeOnBack is passed as isDark to several screens, and withDim reaches only the POI
 * detail's isFromSearch. Every branch draws inside a full-width box aligned top-start.
 */
@Composable
internal fun CommonDialogScreen(
    state: DialogState,
    withDim: Boolean,
    isAccent: Boolean,
    closeOnBack: Boolean,
) {
    Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
        when (state) {
            is DialogState.ErrorState -> DriveErrorScreen(
                state.error,
                true,
                isAccent,
                closeOnBack,
                { state.onClickPositive() },
                { state.onClickNegative?.invoke() },
            )

            is DialogState.TimeOutState -> MelneNoTimeOutScreen(
                state = state,
                timerRunning = isAccent,
                enabled = closeOnBack,
                onGuide = { state.onClickNegative() },
                onContinue = { state.onClickPositive() },
            )

            is DialogState.OppositeGuideState -> OppositeGuideScreen(
                state.extraDistance,
                state.extraTime,
                { state.onClickNegative() },
                { state.onClickPositive() },
            )

            is DialogState.GoalChangeState -> ChangeGoalScreen(
                closeOnBack,
                isAccent,
                { state.onClickPositive(it) },
                { state.onClickNegative() },
            )

            is DialogState.RoadEventState -> {
                // Resolves the map-pin drawable for the event code through the mapper's extension
                // inside its scope.
                val icon = with(NoticeIconMapper) { state.roadEvent.code.toPinImg() }
                // an end year of "99" marks an event without a fixed end
                val isUntilFurtherNotice = remember(state.roadEvent.endTime.time) {
                    val sdf = SimpleDateFormat("yy", Locale.getDefault())
                    sdf.format(state.roadEvent.endTime.time) == "99"
                }
                // Both times use the same two-digit-year pattern, and each is remembered against
                // its own timestamp.
                val startTime = remember(state.roadEvent.startTime.time) {
                    val sdf = SimpleDateFormat("yy.MM.dd HH:mm", Locale.getDefault())
                    sdf.format(state.roadEvent.startTime.time)
                }
                val endTime = remember(state.roadEvent.endTime.time) {
                    val sdf = SimpleDateFormat("yy.MM.dd HH:mm", Locale.getDefault())
                    sdf.format(state.roadEvent.endTime.time)
                }
                // When the event has no fixed end, the note reads the start time followed by the
                // localized endless label; otherwise it reads "start ~ end".
                YugoScreen(
                    code = state.roadEvent.code,
                    icon = icon,
                    headline = state.roadEvent.title,
                    body = state.roadEvent.desc,
                    distanceMeters = state.distance,
                    note = if (isUntilFurtherNotice) {
                        "$startTime ${stringResource(StringResources.yugo_endless)}"
                    } else {
                        "$startTime ~ $endTime"
                    },
                    isAccent,
                    closeOnBack,
                ) { state.onClickPositive() }
            }

            is DialogState.ViaDeleteState -> DeleteViaScreen(
                state.npPoi,
                state.remainDistance,
                state.remainTime,
                state.address,
                isAccent,
                closeOnBack,
                { state.onClickNegative() },
                { state.onClickPositive() },
            )

            is DialogState.ViaPassedState -> AddViaWhenPassedDialog(
                showDialog = isAccent,
                negativeListener = state.onClickNegative,
                positiveListener = state.onClickPositive,
            )

            is DialogState.IndoorChangeState -> ChangeIndoorDialog(
                showDialog = isAccent,
                negativeListener = state.onClickNegative,
                positiveListener = state.onClickPositive,
            )

            is DialogState.ChargerState -> FinishWithChargerVerticalDialog(
                isVisible = isAccent,
                isTimerEnabled = isAccent,
                negativeListener = state.onClickNegative,
                positiveListener = state.onClickPositive,
                back = state.onBack,
            )

            is DialogState.RemoveBeehiveState -> RemoveGoalDialog(
                state.name,
                isDark = closeOnBack,
                negativeListener = state.onClickNegative,
                positiveListener = state.onClickPositive,
            )

            is DialogState.SeasonalState -> SeasonalDialog(
                state.type,
                isDark = closeOnBack,
                isTimerEnabled = isAccent,
                negativeListener = state.onClickNegative,
                positiveListener = state.onClickPositive,
            )

            is DialogState.PoiDetailState.PoiDetailSuccessState -> PoiDetailDataContent(
                poiDetailList = state.poiDetailList,
                from = state.from,
                index = state.selectedIndex,
                isDark = closeOnBack,
                isFromSearch = withDim,
                onClickTel = state.onClickTel,
                onClickClose = state.onClickClose,
                onClickSave = state.onClickSave,
                onClickVia = state.onClickVia,
                onClickDestination = state.onClickDestination,
                onClickMore = state.onClickMore,
                onPageChanged = state.onPageChanged,
            )

            is DialogState.PoiDetailState.PoiDetailLoadingState -> PoiDetailLoadingContent(
                isDark = closeOnBack,
            )

            is DialogState.PoiDetailState.PoiDetailFailureState -> PoiDetailFailureContent(
                isDark = closeOnBack,
                isTimerActive = isAccent,
                onClickClose = state.onClickClose,
                onClick = state.onClickConfirm,
            )

            is DialogState.PoiDetailState.PoiDetailEmptyState -> PoiDetailNothingContent(
                isDark = closeOnBack,
                isHighlighted = isAccent,
                type = state.type,
                onClickClose = state.onClickClose,
                onClickMore = state.onClickMore,
            )

            is DialogState.EmptyState -> Spacer(modifier = Modifier
                .fillMaxWidth()
                .height(300.dp))
        }
    }
}


/**
 * Shows the charger dialog with its timer disabled in the dark palette.
 */
@Preview
@Composable
private fun FinishWithChargerVerticalPreview() {
    MaterialTheme(colors = DarkColors) {
        FinishWithChargerVerticalDialog(isVisible = true, isTimerEnabled = false, negativeListener = { }, positiveListener = { }, back = { })
    }
}

@Preview
@Composable
private fun RemoveGoalPreview() {
    MaterialTheme(colors = DarkColors) {
        RemoveGoalDialog(goalName = "", isDark = true, negativeListener = { }, positiveListener = { })
    }
}

/**
 * Stacks a fixed title, a "name (detail)" line and a two-button row. With the defaults the middle
 * line reads " ()". CommonDialogScreen passes the extra distance and time into name and detail,
 * and its negative callback into onGuideClick.
 */
@Composable
fun OppositeGuideScreen(name: String = "", detail: String = "", onGuideClick: () -> Unit = {}, onCloseClick: () -> Unit = {}) {
    Column(modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
        Spacer(modifier = Modifier.height(24.dp))
        Text(
            modifier = Modifier.padding(top = 8.dp),
            text = "목적지가 도로 건너편에 있습니다.",
            style = title2Bold,
            color = MaterialTheme.colors.onBackground
        )
        Text(modifier = Modifier.padding(vertical = 8.dp), text = "$name ($detail)", style = body1Regular, color = MaterialTheme.colors.primary)
        ButtonScreen(negativeTxt = "건너편까지 안내", onNegativeClick = onGuideClick, positiveTxt = "닫기", onPositiveClick = onCloseClick)
        Spacer(modifier = Modifier.height(20.dp))
    }
}


/**
 * Shows either event details or a short passed-event message, with a single confirm button whose
 * countdown calls onConfirm when it ends. The timer holder is created here and shared with the
 * button, so the effect and the button's progress track the same countdown.
 */
@Composable
internal fun YugoScreen(
    code: RoadEventCode,
    icon: Int,
    headline: String,
    body: String,
    distanceMeters: Int?,
    note: String,
    showTimer: Boolean,
    timerEnabled: Boolean,
    onConfirm: () -> Unit
) {
    val timer = rememberTimerStateHolder()
    // Holding onConfirm in updated state lets a running countdown call the newest callback without
    // restarting the effect when the caller passes a new lambda.
    val updatedOnConfirm = rememberUpdatedState(onConfirm)
    // A negative distance means the event has already been passed
    val isShort = distanceMeters != null && distanceMeters < 0
    // A passed event gets 5_000 and any other event 10_000. The same value feeds startTimer and
    // DialogButton's seconds, so the button always takes the TimerButton branch.
    val entryTimer = if (isShort) 5_000 else 10_000
    val scrollState = rememberScrollState()

    // Runs again whenever showTimer or isShort changes. Each run first scrolls the details back to
    // the top, then stops the timer only when neither flag is set. A passed event therefore counts
    // down even when showTimer is false.
    LaunchedEffect(showTimer, isShort) {
        scrollState.scrollTo(0)
        if (!showTimer && !isShort) {
            timer.stop()
        } else {
            timer.startTimer(entryTimer) { updatedOnConfirm.value() }
        }
    }

    Column(
        modifier = Modifier.height(220.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(Modifier.height(24.dp))
        // For an upcoming or null-distance event, the details sit in a 112dp scrollable block
        // inside the 220dp column, so long text scrolls instead of pushing the button down.
        if (!isShort) {
            Column(
                Modifier
                    .height(112.dp)
                    .verticalScroll(scrollState),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painterResource(icon),
                        contentDescription = ""
                    )
                    Spacer(Modifier.width(4.dp))
                    Text(headline, color = MaterialTheme.colors.onBackground, style = headlineBold)
                    Spacer(Modifier.width(4.dp))
                }
                Spacer(Modifier.height(4.dp))
                Text(
                    text = distanceMeters?.toDistStr2() ?: "- km",
                    color = navi_red,
                    style = headlineRegular.copy(fontSize = 18.toTextDp(), fontWeight = FontWeight.Bold),
                    modifier = Modifier.padding(horizontal = 20.dp)
                )
                Spacer(Modifier.height(4.dp))
                Text(
                    text = body,
                    modifier = Modifier.padding(horizontal = 20.dp),
                    color = MaterialTheme.colors.onPrimary,
                    style = body1Regular
                )
                Spacer(Modifier.height(2.dp))
                Text(
                    note,
                    modifier = Modifier.padding(horizontal = 20.dp),
                    color = MaterialTheme.colors.primary,
                    style = body1Regular
                )
            }
        } else {
            // The weight gives the message all the height left over above the button.
            Box(
                modifier = Modifier.weight(1f).fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                // Maps the event code to its localized type label, which is then joined with the
                // passed suffix, separated by one space.
                val type = when (code) {
                    RoadEventCode.CONTROL -> StringResources.yugo_type_control
                    RoadEventCode.ACCIDENT -> StringResources.yugo_type_accident
                    RoadEventCode.FESTIVAL -> StringResources.yugo_type_festival
                    RoadEventCode.WORK -> StringResources.yugo_type_construction
                    RoadEventCode.WEATHER -> StringResources.yugo_type_weather
                }
                val message = stringResource(type) + " " + stringResource(StringResources.yugo_passed)
                Text(message, color = MaterialTheme.colors.onPrimary, style = body1Regular)
            }
        }
        ButtonScreen(
            Modifier,
            null,
            null,
            {},
            "\ud655\uc778",
            null,
            false,
            false,
            {
                // Keyed on the updated-state holder, which stays the same object, so the button
                // gets a stable lambda that still calls the latest onConfirm.
                val onButtonClick = remember(updatedOnConfirm) { { updatedOnConfirm.value() } }
                // Arguments are positional: timerEnabled fills isDark and isPrimary is true. Since
                // isPrimary wins in DialogButton, the button keeps its primary colors whatever
                // timerEnabled is.
                DialogButton(
                    stringResource(android.R.string.ok),
                    entryTimer,
                    timer,
                    timerEnabled,
                    true,
                    onButtonClick
                )
            }
        )
        Spacer(Modifier.height(20.dp))
    }
}
