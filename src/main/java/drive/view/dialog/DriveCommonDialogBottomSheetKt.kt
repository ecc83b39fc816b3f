/*
 * Compose UI for the dialogs shown over the driving screen. DriveCommonDialogBottomSheet hosts
 * them: it reads the current DialogState and the visible flag from the panel state holder,
 * animates a modal sheet open or shut, and keeps the last non-empty state on screen while the
 * sheet hides. DriveConfirmScreen is the shared layout, with icon and title over a scrolling body
 * and a button row below, and most dialogs here fill its slots. Several dialogs start a countdown
 * from rememberTimerStateHolder inside a LaunchedEffect, fire one of their listeners when it
 * finishes, and hand the same timer to a DialogButton. The remaining functions are light and dark
 * previews.
 */
package drive.view.dialog

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import app.design.DrawableResources
import app.design.typography.TDesignThemeProvider
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import app.design.typography.body2Regular
import app.design.typography.headlineBold
import app.drive.model.RemainTime
import app.drive.theme.NaviColors
import app.route2.NppPoi
import app.route2.NppPoiLocation
import app.route5.toDistStr
import drive.viewmodel.DrawableIds
import ui.compose.screen.ButtonScreen
import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.activity.compose.BackHandler
import app.blackbox.DialogState
import app.bottomsheet.LocalDriveScreenSize
import app.bottomsheet.LocalDriveUIMode
import app.design.typography.DarkColors
import app.design.typography.LightColors
import app.drive.model.DriveUIModel
import app.drive.modal.DriveModalBottomSheetDefaults
import app.drive.modal.DriveModalBottomSheetLayout
import app.drive.modal.ModalSheetValue
import app.drive.theme2.statusBarHeight
import app.toast.toDp
import drive.view.rg.RG_EXPAND_HEIGHT
import navi.drive.view.DrivePanelStates
import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import navi.drive.view.rememberTimerStateHolder
import ui.compose.screen.Title
import androidx.compose.foundation.BorderStroke
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.Surface
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.text.style.TextAlign
import app.design.typography.TDesignShape
import app.design.typography.darkColors
import app.design.typography.lightColors
import app.design.typography.neutral2
import app.design.typography.neutral2_dark
import app.design.typography.primary1
import app.drive.theme.navi_16R
import app.design.typography.body1Regular
import app.design.typography.title2Bold
import app.toast.updateSizeToDp
import app.guide.model.MapSeasonTheme
import ui.ImageResources as Drawables
import androidx.compose.foundation.layout.Box
import androidx.compose.ui.text.style.TextOverflow
import app.drive.theme.navi_19B

/**
 * Fills DriveConfirmScreen by position: title, content slot, warning icon, negative and positive
 * labels, then three nulls for bottom icon, bottom content and trailing content, then the two
 * listeners. No right-hand content is given, so rightContent reaches ButtonScreen as null.
 */
@Composable
fun AddViaWhenPassedDialog(
    showDialog: Boolean,
    negativeListener: () -> Unit,
    positiveListener: () -> Unit
) { DriveConfirmScreen("\uc7a5\uc18c\ub97c \uc774\ubbf8 \ud1b5\uacfc\ud588\uc2b5\ub2c8\ub2e4.", DriveDialogComposables.SurfaceWithConfirmContentA, DrawableResources.navi_ic_48_warning_red_navi, "\ucde8\uc18c", "\ud655\uc778", null, null, null, negativeListener, positiveListener) }

/**
 * Uses the same positional layout as the dialog above but passes no icon, so Title receives a null
 * icon along with the title text.
 */
@Composable
fun ChangeIndoorDialog(
    showDialog: Boolean,
    negativeListener: () -> Unit,
    positiveListener: () -> Unit
) { DriveConfirmScreen("\uc8fc\ucc28\uc7a5 \uc2e4\ub0b4\uc9c0\ub3c4\ub97c \uc2e4\ud589\ud560\uae4c\uc694?", DriveDialogComposables.SurfaceWithSafeDrivingNotice, null, "\ub51b\uae30", "\uc2e4\ub0b4\uc9c0\ub3c4 \uc2e4\ud589", null, null, null, negativeListener, positiveListener) }

/**
 * Light-palette preview of DriveDialogComposables.SwitchDialogContentA; the next preview shows
 * SwitchDialogContentB under the dark palette.
 */
@Preview(showBackground = true)
@Composable
fun ChangeGoalScreenPreview1() { MaterialTheme(colors = TDesignThemeProvider.lightColors, content = DriveDialogComposables.SwitchDialogContentA) }

@Preview(showBackground = true)
@Composable
fun ChangeGoalScreenPreview2() { MaterialTheme(colors = TDesignThemeProvider.darkColors, content = DriveDialogComposables.SwitchDialogContentB) }

/**
 * Light-palette preview of BottomSheetWithTextContent; the next one shows
 * BottomSheetWithAcceptContent under the dark palette.
 */
@Preview(showBackground = true)
@Composable
fun MelneNoTimeoutScreenPreview1() { MaterialTheme(colors = TDesignThemeProvider.lightColors, content = DriveDialogComposables.BottomSheetWithTextContent) }

@Preview(showBackground = true)
@Composable
fun MelneNoTimeoutScreenPreview2() { MaterialTheme(colors = TDesignThemeProvider.darkColors, content = DriveDialogComposables.BottomSheetWithAcceptContent) }


/**
 * Sheet for one via point: its name with an icon, the distance in red, the address, the arrival
 * time, then a button row. When isPossibleTimeSd is true, a 10 000 ms countdown runs and calls the
 * latest positiveListener when it finishes. The right-hand DialogButton receives the same timer
 * and duration. The distance and time rows are skipped when their value is 0 or negative.
 */
@Composable
fun DeleteViaScreen(
    via: NppPoi,
    viaDist: Int, // 거리
    viaTime: Int, // 남은 소요시간
    // address 는 신주소 -> 구주소 -> addresses 순서로.
    addresses: String?,
    isPossibleTimeSd: Boolean,
    isDarkMode: Boolean,
    negativeListener: () -> Unit,
    positiveListener: () -> Unit,
) {
    val timerState = rememberTimerStateHolder()
    // Wrapped so the timer callback, captured once when the effect starts, calls the listener from
    // the most recent composition rather than the one present when the timer began.
    val currentOnClickPositive = rememberUpdatedState(positiveListener)
    // Keyed on isPossibleTimeSd, so each change relaunches the effect. It starts the countdown
    // when the flag is true and calls stop() when it is false, which halts a running auto-confirm.
    LaunchedEffect(isPossibleTimeSd) {
        if (isPossibleTimeSd) {
            timerState.startTimer(10_000) { currentOnClickPositive.value() }
        } else {
            timerState.stop()
        }
    }

    Column(
        modifier = Modifier.background(MaterialTheme.colors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(24.dp))

        Row(modifier = Modifier.padding(horizontal = 20.dp, vertical = 0.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            Image(painterResource(DrawableIds.ic_popup_add), contentDescription = "")
            Spacer(modifier = Modifier.width(4.dp))
            Text(text = via.location.name, color = MaterialTheme.colors.onBackground, style = headlineBold)
        }

        if (viaDist > 0) {
            Spacer(modifier = Modifier.height(4.dp))
            // toDistStr formats the distance. The row appears only when viaDist is positive, so a
            // distance of 0 leaves just the name and the address.
            Text(viaDist.toDistStr(), modifier = Modifier.padding(horizontal = 20.dp, vertical = 0.dp), color = NaviColors.navi_red, style = headlineBold)
        }

        Spacer(modifier = Modifier.height(2.dp))
        // Takes the first non-empty source: newAddress, then oldAddress, then addresses as given
        // (even if empty), else an empty string. Example: newAddress "" and oldAddress "Main St"
        // give "Main St"; both null with addresses null give "". The ?: "" branches only satisfy
        // the nullable type, because the isNullOrEmpty check has already ruled out null.
        val address = when {
            via.newAddress.isNullOrEmpty().not() -> via.newAddress ?: ""
            via.oldAddress.isNullOrEmpty().not() -> via.oldAddress ?: ""
            addresses != null -> addresses
            else -> ""
        }
        // The grey is chosen from isDarkMode rather than from MaterialTheme, so this row follows
        // the caller's flag while the other rows use theme colors.
        Text(address, modifier = Modifier.padding(horizontal = 20.dp, vertical = 0.dp), color = if (isDarkMode) DesignColorPalette.neutral3_dark else DesignColorPalette.neutral3, style = body2Regular)

        // viaTime is turned into text by RemainTime.remainDetailTime. As with the distance above,
        // the row is omitted when the time is 0 or less.
        if (viaTime > 0) {
            Spacer(modifier = Modifier.height(2.dp))
            Text("${RemainTime.remainDetailTime(viaTime).value} 뒤 도착", modifier = Modifier.padding(horizontal = 20.dp, vertical = 0.dp), color = MaterialTheme.colors.primary, style = body2Regular)
        }

        // The left slot holds a NegativeButtonCTA that calls negativeListener. The right slot
        // holds a DialogButton driven by timerState with the same 10 000 ms as the effect above.
        ButtonScreen(negativeTxt = "확인", positiveTxt = "경유지 삭제",
            onNegativeClick = negativeListener,
            rightContent = {
                val positiveAction = remember(currentOnClickPositive) { { currentOnClickPositive.value() } }
                DialogButton(
                    stringResource(android.R.string.ok),
                    10_000,
                    timerState,
                    isDarkMode,
                    true,
                    positiveAction
                )
            },
            leftContent = {
                NegativeButtonCTA(
                    "경유지 삭제",
                    isDarkMode,
                    negativeListener
                )
            }
        )

        Spacer(modifier = Modifier.height(20.dp))
    }
}

/**
 * Light-palette sample of DeleteViaScreen with the countdown enabled, so the timer starts as soon
 * as it is composed.
 */
@Composable
fun DeleteViaScreenPreview1() {
    MaterialTheme(colors = lightColors) {
        DeleteViaScreen(
            via = NppPoi(NppPoiLocation(name = "asdfasdfasdf")),
            viaDist = 4324,
            viaTime = 524,
            addresses = "address",
            isPossibleTimeSd = true,
            isDarkMode = false,
            negativeListener = {},
            positiveListener = {}
        )
    }
}


/**
 * Host of the common dialog. It reads the DialogState and visibility from commonDialogStateHolder
 * and animates the sheet between Hidden and Expanded when visibility changes. It shows
 * DriveModalContent for the current state or, once the state is cleared, for the last state shown.
 * Sheet gestures are disabled, so dragging does not move the sheet.
 */
@Composable
fun DriveCommonDialogBottomSheet(stateHolder: DrivePanelStates, isDarkTheme: Boolean) {
    val screenSize = LocalDriveScreenSize.current
    val screenHeight = screenSize.height
    val statusBarHeight = statusBarHeight()
    val isPortrait = LocalDriveUIMode.current.isPortrait

    val commonDialogStateHolder = stateHolder.commonDialogStateHolder
    val dialogState by commonDialogStateHolder.uiModel
    val isShow by commonDialogStateHolder.visible

    val uiModel = stateHolder.uiModel.value
    // isDrive is true only when the panel model's type is the Drive variant of Type2; it is passed
    // through to DriveModalContent.
    val isDrive = uiModel.type is DriveUIModel.Type2.Drive

    // Survives recomposition. It starts as EmptyState and is only ever overwritten with non-empty
    // states.
    var lastShowedState by remember {
        mutableStateOf<DialogState>(DialogState.EmptyState)
    }
    // record the last non-empty state so its content can still be shown
    LaunchedEffect(dialogState) {
        // Empty states are skipped, so clearing the model while the sheet is still animating to
        // Hidden keeps the previous content drawn instead of an empty sheet.
        if (dialogState !is DialogState.EmptyState) {
            lastShowedState = dialogState
        }
    }
    // control sheet state
    LaunchedEffect(isShow) {
        // The effect relaunches on each change of isShow, which cancels any animation still in
        // progress before animating to the new target.
        val targetValue = if (isShow) ModalSheetValue.Expanded else ModalSheetValue.Hidden
        // Hiding uses PreventUserInput, so user-driven changes to the sheet state cannot interrupt
        // the closing animation; opening uses the default priority.
        val mutatePriority = if (isShow) MutatePriority.Default else MutatePriority.PreventUserInput
        commonDialogStateHolder.bottomSheetState.animateTo(targetValue, priority = mutatePriority)
    }

    // Back is intercepted only while the sheet is both requested and still visible, and it is then
    // routed to the current state's onBack. Otherwise the back press goes to other handlers.
    val handleBack = isShow && commonDialogStateHolder.bottomSheetState.isVisible
    BackHandler(enabled = handleBack) {
        dialogState.onBack()
    }

    // Uses the same rule the effect above records: the live state when it is non-empty, otherwise
    // the remembered one.
    val stateContent = if (dialogState is DialogState.EmptyState) {
        lastShowedState
    } else {
        dialogState
    }

    // Explicitly set dialog theme
    val colors =
        if (isDarkTheme) DarkColors else LightColors

    // Colors come from isDarkTheme rather than from the surrounding theme, so the sheet uses
    // DarkColors or LightColors whatever MaterialTheme the caller sits in.
    MaterialTheme(colors = colors) {
        val sheetState = commonDialogStateHolder.bottomSheetState
        // Dimmed dialogs get the full height below the status bar. Otherwise portrait gets half
        // the screen, and landscape gets the screen minus the RG height (rg1ExpandHeight, or
        // RG_EXPAND_HEIGHT when that is null), minus 8, minus the status bar. Example with an 800
        // dp screen, a 24 dp status bar and a 100 dp RG height: dimmed 776 dp, portrait 400 dp,
        // landscape 668 dp.
        val sheetHeight = when {
            stateContent.isDimmed -> (screenHeight.toDp().value - statusBarHeight.value).dp
            isPortrait -> (screenHeight.toDp().value * 0.5f).dp
            else -> (screenHeight.toDp().value - (stateHolder.rgStateHolder.rg1ExpandHeight
                ?: RG_EXPAND_HEIGHT).value - 8 - statusBarHeight.value).dp
        }

        // The scrim color, scrimEnabled and onScrimClick follow the live dialogState, not
        // stateContent. Once the state is cleared they take EmptyState's values, while the content
        // still shows the last state.
        val scrimColor =
            if (commonDialogStateHolder.uiModel.value.isDimmed) DriveModalBottomSheetDefaults.scrimColor else Color.Transparent

        // Portrait spans the full width; landscape pins the sheet to 360 dp.
        DriveModalBottomSheetLayout(
            sheetContent = {
                DriveModalContent(
                    content = stateContent,
                    isDrive = isDrive,
                    isShow = isShow,
                    isDarkTheme = isDarkTheme
                )
            },
            modifier = if (isPortrait) Modifier.fillMaxWidth() else Modifier.width(360.dp),
            sheetModifier = Modifier,
            sheetMaxHeight = sheetHeight,
            sheetGesturesEnabled = false,
            sheetState = sheetState,
            sheetShape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
            onScrimClick = dialogState.onBack,
            scrimColor = scrimColor,
            scrimEnabled = dialogState.isDimmed,
        )
    }
}


/**
 * Shared confirm layout. For each slot, the first non-null value wins in a fixed order. The
 * negative click is negativeListener, then onCancel, then closeButtonOnClick. The positive click
 * is positiveListener, then onConfirm, then onDismissRequest. The icon is iconResId, then icon.
 */
@Composable
fun DriveConfirmScreen(
    title: String? = null,
    content: @Composable () -> Unit = {},
    @DrawableRes
    iconResId: Int? = null,
    negativeBtn: String? = null,
    positiveBtn: String? = null,
    @DrawableRes
    bottomIconResId: Int? = null,
    bottomContent: @Composable (() -> Unit)? = null,
    trailingContent: @Composable (() -> Unit)? = null,
    negativeListener: (() -> Unit)? = null,
    positiveListener: (() -> Unit)? = null,
    // The same slots under the names that the error, delete-spot and seasonal dialogs give them.
    @DrawableRes
    icon: Int? = null,
    cancelText: String? = null,
    confirmText: String? = null,
    contentBody: @Composable (() -> Unit)? = null,
    confirmButton: @Composable (() -> Unit)? = null,
    actionButtonRight: @Composable (() -> Unit)? = null,
    onCancel: (() -> Unit)? = null,
    onConfirm: (() -> Unit)? = null,
    closeButtonOnClick: (() -> Unit)? = null,
    onDismissRequest: (() -> Unit)? = null,
) {
    // When neither positiveBtn nor confirmText is given, the label falls back to the platform's
    // android.R.string.ok.
    val positiveBtnText = positiveBtn ?: confirmText ?: stringResource(android.R.string.ok)

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Max)
            .padding(top = 24.dp, bottom = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The inner column is weighted 1f and scrollable, so it takes the height left after the
        // button row and scrolls when the title and body do not fit.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // 아이콘과 제목
            Title(
                icon = iconResId ?: icon,
                text = title,
            )

            // Both body slots are composed, with content above contentBody. Each caller in this
            // file fills only one of them.
            content()
            contentBody?.invoke()
        }
        // 버튼들
        ButtonScreen(
            onNegativeClick = negativeListener ?: onCancel ?: closeButtonOnClick,
            onPositiveClick = positiveListener ?: onConfirm ?: onDismissRequest,
            positiveTxt = positiveBtnText,
            negativeTxt = negativeBtn ?: cancelText,
            rightContent = confirmButton ?: actionButtonRight ?: bottomContent ?: trailingContent,
        )
    }
}


/**
 * Asks whether to end driving and move on. With isTimerEnabled, a 10 000 ms countdown runs and
 * calls back when it finishes, rather than either button listener. The timer is not given to any
 * button here.
 */
@Composable
fun FinishWithChargerVerticalDialog(
    isVisible: Boolean,
    isTimerEnabled: Boolean,
    negativeListener: () -> Unit,
    positiveListener: () -> Unit,
    back: () -> Unit,
) {
    val timerStateHolder = rememberTimerStateHolder()
    // Read through a delegate so the finish callback calls the latest back lambda.
    val onback by rememberUpdatedState(back)

    LaunchedEffect(isTimerEnabled) {
        if (isTimerEnabled) {
            timerStateHolder.startTimer(
                timeMillis = 10000,
                onFinish = { onback() }
            )
        }
    }

    DriveConfirmScreen(
        title = "주행을 종료하고 이동할까요?",
        iconResId = DrawableIds.ic_48_info,
        negativeBtn = "취소",
        positiveBtn = "확인",
        negativeListener = negativeListener,
        positiveListener = positiveListener,
    )
}


/**
 * Outlined secondary button, 52 dp tall, with a background fill, a 1 dp primary1 border and the
 * theme's onBackground as the text color.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
public fun NegativeButtonCTA(
    text: String,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    val contentColor = MaterialTheme.colors.onBackground
    Surface(
        onClick = onClick,
        modifier = Modifier.Companion.height(52.dp),
        shape = TDesignShape.small,
        color = MaterialTheme.colors.background,
        contentColor = contentColor,
        border = BorderStroke(
            width = 1.dp,
            color = primary1),
        content = {
            // Content alpha follows the alpha of the surface's content color
            CompositionLocalProvider(
                    LocalContentAlpha provides contentColor.alpha,
            ) {
                Text(text = text)
            }
        },
    )
}

/**
 * Previews OppositeGuideScreen in the light palette; the next preview uses the dark one.
 */
@Composable
fun OppositeGuideScreenPreview1() {
    MaterialTheme(
            colors = lightColors,
    ) {
        OppositeGuideScreen()
    }
}

@Composable
fun OppositeGuideScreenPreview2() {
    MaterialTheme(
            colors = darkColors,
    ) {
        OppositeGuideScreen()
    }
}

/**
 * Confirm dialog for deleting a place, titled with goalName. It uses the alias names icon,
 * cancelText and confirmText, which DriveConfirmScreen picks up because iconResId, negativeBtn and
 * positiveBtn are left null. No timer is started.
 */
@Composable
fun RemoveGoalDialog(
        goalName: String,
        isDark: Boolean,
        negativeListener: () -> Unit,
        positiveListener: () -> Unit,
) {
    // The body text color comes from isDark rather than from the theme; the text is centered and
    // uses navi_16R.
    val content: @Composable () -> Unit = {
        Text(
                text = "선택한 장소를 삭제하시겠습니까?",
                color = if (isDark) neutral2_dark else neutral2,
                textAlign = TextAlign.Center,
                style = navi_16R,
        )
    }
    DriveConfirmScreen(
            title = goalName,
            content = content,
            icon = DrawableIds.ic_48_info_spot,
            cancelText = "취소",
            confirmText = "확인",
            negativeListener = { negativeListener() },
            positiveListener = { positiveListener() },
    )
}


/**
 * Seasonal dialog for BLOSSOM or SNOW: an image, a headline and a hint, with a single timed
 * DialogButton on the right. closeButtonOnClick carries negativeListener. DriveConfirmScreen's
 * positive click resolves to onDismissRequest, because its own positiveListener and onConfirm are
 * left null. Both that click and the timer call positiveListener.
 */
@Composable
fun SeasonalDialog(
    type: MapSeasonTheme,
    isDark: Boolean,
    isTimerEnabled: Boolean,
    negativeListener: () -> Unit,
    positiveListener: () -> Unit,
) {
    val timerStateHolder = rememberTimerStateHolder()
    val updatedOnPositiveClick = rememberUpdatedState(positiveListener)
    // With the timer enabled, the latest positiveListener is called after 10 000 ms, which is the
    // same action as the right-hand button.
    LaunchedEffect(key1 = isTimerEnabled) {
        if (isTimerEnabled) {
            timerStateHolder.startTimer(10000) {
                updatedOnPositiveClick.value.invoke()
            }
        }
    }
    // This when is an expression, so it must cover every MapSeasonTheme value. Adding a theme
    // means all four whens here must be updated before the file compiles.
    val title = when(type) {
        MapSeasonTheme.BLOSSOM -> "벚꽃 그만 보기"
        MapSeasonTheme.SNOW -> "눈 그만 내리기"
    }
    DriveConfirmScreen(
        contentBody = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 40.dp, end = 40.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The image, headline and hint are stacked with 8 dp gaps inside 40 dp side
                // padding, and both text styles go through updateSizeToDp.
                Image(
                    painter = painterResource(id = when(type){
                        MapSeasonTheme.SNOW -> Drawables.img_280_lab_snow
                        MapSeasonTheme.BLOSSOM -> Drawables.img_280_lab_cherry
                    }),
                    contentDescription = null,
                    modifier = Modifier.fillMaxWidth()
                )
                Text(
                    text = when(type){
                        MapSeasonTheme.SNOW -> "길벗에 눈이 내려요~"
                        MapSeasonTheme.BLOSSOM -> "길벗에 봄이 왔어요~"
                    },
                    modifier = Modifier.fillMaxWidth(),
                    color = if (isDark) DesignColorPalette.neutral1_dark else DesignColorPalette.neutral1,
                    textAlign = TextAlign.Center,
                    style = title2Bold.updateSizeToDp()
                )
                Text(
                    text = when(type) {
                        MapSeasonTheme.SNOW -> "눈 내리기 기능은 더보기> 실험실에서 설정 할 수 있어요."
                        MapSeasonTheme.BLOSSOM -> "벚꽃 내리기 기능은 더보기> 실험실에서 설정 할 수 있어요."
                    },
                    modifier = Modifier.fillMaxWidth(),
                    color = if (isDark) DesignColorPalette.neutral2_dark else DesignColorPalette.neutral2,
                    textAlign = TextAlign.Center,
                    style = body1Regular.updateSizeToDp()
                )
            }
        },
        title = title,
        actionButtonRight = {
            DialogButton(
                text = "계속 보기",
                seconds = 10 * 1000,
                timer = timerStateHolder,
                isDark = isDark,
                isPrimary = true
            ) {
                // Shares timerStateHolder and the 10 000 ms duration with the countdown above, and
                // runs the same action the countdown runs when it finishes.
                positiveListener()
            }
        },
        closeButtonOnClick = { negativeListener() },
        onDismissRequest = { positiveListener() }
    )
}

/**
 * Previews SeasonalDialog with BLOSSOM and the timer on in the light palette; the next preview
 * does the same in the dark palette.
 */
@Preview
@Composable
fun YugoScreenPreview1() {
    MaterialTheme(
        colors = TDesignThemeProvider.lightColors
    ) {
        SeasonalDialog(
            type = MapSeasonTheme.BLOSSOM,
            isDark = false,
            isTimerEnabled = true,
            {},
            {}
        )
    }
}

@Preview
@Composable
fun YugoScreenPreview2() {
    MaterialTheme(
        colors = TDesignThemeProvider.darkColors
    ) {
        SeasonalDialog(
            type = MapSeasonTheme.BLOSSOM,
            isDark = true,
            isTimerEnabled = true,
            {},
            {}
        )
    }
}


// Insurance time-out screen: lays out the message and the two choice buttons,
// and starts or stops the countdown timer.
@Composable
internal fun MelneNoTimeOutScreen(
    modifier: Modifier = Modifier,
    state: DialogState.TimeOutState,
    timerRunning: Boolean,
    enabled: Boolean,
    onContinue: (DialogState.TimeOutState) -> Unit,
    onGuide: (DialogState.TimeOutState) -> Unit,
) {
    // state and onGuide are read through updated state, so the 5000 ms callback reports the state
    // and handler from the latest composition.
    val currentState = rememberUpdatedState(state)
    val timer = rememberTimerStateHolder()
    val currentOnGuide = rememberUpdatedState(onGuide)

    // Relaunches whenever timerRunning changes: true starts the 5000 ms countdown and false stops
    // it.
    LaunchedEffect(timerRunning) {
        if (timerRunning) {
            // When the countdown runs out, the guide choice is taken
            timer.startTimer(5000, { currentOnGuide.value(currentState.value) })
        } else {
            timer.stop()
        }
    }

    // The weighted upper column holds the icon and the text, and the button row stays below it
    // with 24 dp top and 20 dp bottom padding.
    Column(modifier = modifier
        .fillMaxWidth()
        .height(IntrinsicSize.Max)
        .padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            val iconResource = DrawableIds.ic_52_insurance_big_off
            Image(painterResource(id = iconResource), contentDescription = "")

            Column(
                modifier = Modifier.verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The headline is limited to one line and ellipsized, while the longer body below
                // wraps at its explicit line breaks.
                Text(
                    text = "\ubcf4\ud5d8\uc774 \uc885\ub8cc\ub418\uc5c8\uc5b4\uc694.",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 5.dp),
                    color = MaterialTheme.colors.onSurface,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = navi_19B
                )

                Text(
                    text = "\uc7a5\uc2dc\uac04 \uc774\ub3d9\uc774 \uc5c6\uac70\ub098\n\uc2dc\uc791 \ud6c4 24\uc2dc\uac04\uc774 \uc9c0\ub098 \uc885\ub8cc\ub418\uc5c8\uc5b4\uc694.\n\ubcf4\ud5d8\uc744 \uc720\uc9c0\ud558\ub824\uba74 \uacc4\uc18d \ubc84\ud2bc\uc744 \ub20c\ub7ec\uc8fc\uc138\uc694.",
                    modifier = Modifier.fillMaxWidth(),
                    color = MaterialTheme.colors.onPrimary,
                    textAlign = TextAlign.Center,
                    style = navi_16R
                )
            }
        }
        // Two weight(1f) boxes split the row into equal halves with an 8 dp gap.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 24.dp, bottom = 20.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.TopStart
            ) {
                // The label depends only on whether state.type is the Drive variant; any other
                // type gets the second label.
                val label = when (state.type) {
                    is DriveUIModel.Type2.Drive -> {
                        "\uc77c\ubc18 \uae38\uc548\ub0b4"
                    }

                    else -> "\uc77c\ubc18 \uc548\uc804\uc6b4\uc804"
                }

                // This is the timed button. It gets the shared timer and the same 5000 ms as the
                // countdown, and a click calls onGuide with the current state. The continue button
                // below has no timer.
                DialogButton(
                    text = label,
                    seconds = 5000,
                    timer = timer,
                    isDark = enabled,
                    isPrimary = false,
                    onClick = { onGuide(state) },
                )
            }
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.TopStart
            ) {
                DialogButton(
                    text = "\ubcf4\ud5d8 \uacc4\uc18d \uc801\uc6a9",
                    isPrimary = true,
                    isDark = enabled,
                    onClick = { onContinue(state) },
                )
            }
        }
    }
}


// The ChangeGoalScreen composable asks for a goal change and runs a timer while it is shown.
@Composable
internal fun ChangeGoalScreen(
    enabled: Boolean,
    changeGoalConfirm: Boolean,
    onClickConfirm: (Boolean) -> Unit,
    onClickCancel: () -> Unit = {},
) {
    // Remembered with changeGoalConfirm as its key, so each change of that flag resets the choice
    // to true.
    val changedState = remember(changeGoalConfirm) { mutableStateOf(true) }
    // A delegated local, so every read of changed, including inside the timer and click lambdas,
    // fetches the state's value at that moment rather than at composition.
    val changed by changedState
    val auto = rememberTimerStateHolder()
    // Relaunches whenever changeGoalConfirm changes; false stops the countdown.
    LaunchedEffect(changeGoalConfirm) {
        if (changeGoalConfirm) {
            // Confirms on its own once the timer runs out
            auto.startTimer(10000) {
                onClickConfirm(changed)
            }
        } else {
            auto.stop()
        }
    }
    val defaultId = DrawableIds.ic_48_info
    // Positional call: title, content, iconResId, negative and positive labels, no bottom icon, a
    // DialogButton as bottomContent, no trailing content, then the cancel and confirm listeners.
    // With no confirmButton or actionButtonRight, bottomContent becomes the right-hand content.
    DriveConfirmScreen("\ub3c4\ucc29\uc9c0 \ubcc0\uacbd", {
        Surface(color = MaterialTheme.colors.background) {
            // The shared changedState is handed to the inner content, and its value is what the
            // timer and both confirm paths report.
            ChangeGoalScreen(changedState)()
        }
    }, defaultId, "\ucde8\uc18c", "\ud655\uc778", null, {
        // Shares the auto timer and its 10 000 ms duration with the effect above.
        DialogButton("\ud655\uc778", 10000, auto, enabled, true) {
            onClickConfirm(changed)
        }
    }, null, {
        onClickCancel()
    }, {
        onClickConfirm(changed)
    })
}
