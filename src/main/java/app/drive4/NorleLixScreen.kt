/*
 * Renders the drive report home screen as one vertical scroll column. The column holds score,
 * challenge, history and info report sections, fed by the NorleLixViewModel state flows.
 * Navigation events from the view model are routed to ScreenNavigator. TiaraTracker receives page
 * views, usage events with scroll percent, and a one-time exposure log per section that fires when
 * scrolling reaches it. Scroll requests from ScrollViewModel move the shared ScrollState to a
 * section. Section positions are not measured from the layout but estimated from fixed dp offsets
 * plus the status bar height, so they must be kept in step with the section heights.
 */
package app.drive4

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.analytics3.TiaraTracker
import app.design.typography.TDesignTheme
import app.design.typography.bg2
import app.design.typography.body2Regular
import app.design.typography.caption1Regular
import app.design.typography.neutral3
import app.drive.ui.UiState as DriveChallenge
import app.drive.ui.DriveLogState as DriveHistory
import app.drive.ui.ReportState as DriveInfoReport
import app.drive.ui.UiState2 as DriveScore
import app.drive4.NorleLixTab as ScrollTarget
import vertical.common.compose.singleClickable
import app.navigation.ScreenNavigator
import app.design.DrawableResources
import app.resources4.StringResourceIds
import app.tabs.mainTabHeight
import app.toast.collectAsEvent
import app.toast.toPx
import app.util4.statusBarHeight
import norlelix.content.DriveChallengeContent
import norlelix.content.DriveHistoryContent
import norlelix.content.DriveInfoReportContent
import norlelix.content.DriveScoreContent
import navi.health.popup.HealthCheckViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

const val DRIVE_REPORT_PAGE_ID = "PAGE_DRIVE_REPORT"

/**
 * Fixed distances used as estimated section tops; callers add them up, e.g. the history top is the
 * status bar plus 446 + 342 = 788 dp.
 */
private val HistoryTopOffset = 342.dp
private val ChallengeTopOffset = 428.dp
private val InformationTopOffset = 289.dp
private val ScoreTopOffset = 446.dp
private val ContentBottomOffset = 286.dp

@Composable
internal fun ContentExposureTiaraLog(
    driveScore: DriveScore,
    driveInfoReport: DriveInfoReport,
    driveHistory: DriveHistory,
    driveChallenge: DriveChallenge,
    scrollState: ScrollState,
    isBannerShown: Boolean,
    tiaraAction: (String) -> Unit,
) {
    // Height of the area visible above the main tab bar, in px. Adding the current scroll value to
    // it gives the content coordinate of the visible bottom edge.
    val scrollMaxValue =
        LocalConfiguration.current.screenHeightDp.dp.toPx() - mainTabHeight.toPx()
    if (driveScore is DriveScore.Content) {
        val scorePosition =
            statusBarHeight + ScoreTopOffset.toPx()
        // Logged once the visible bottom passes the status bar plus 446 dp.
        ContentExposureTiaraLogItem(scorePosition, scrollState, scrollMaxValue) {
            tiaraAction("나의운전기록_홈_운전점수노출")
        }
    }
    if (driveChallenge is DriveChallenge.Content) {
        // With the banner shown the challenge position is 0, so its exposure condition is already
        // true on the first composition and the log goes out at once.
        val challengePosition = if (isBannerShown) {
            0F
        } else {
            statusBarHeight + ChallengeTopOffset.toPx()
        }
        ContentExposureTiaraLogItem(challengePosition, scrollState, scrollMaxValue) {
            tiaraAction("나의운전기록_홈_챌린지노출")
        }
    }
    if (driveHistory is DriveHistory.DriveLog) {
        val historyPosition = statusBarHeight + ScoreTopOffset.toPx() +
            HistoryTopOffset.toPx()
        ContentExposureTiaraLogItem(historyPosition, scrollState, scrollMaxValue) {
            tiaraAction("나의운전기록_홈_운전이력노출")
        }
    }
    if (driveInfoReport is DriveInfoReport.Content) {
        // The report sits below score and history, so its top is the sum of three offsets: 446 +
        // 342 + 289 = 1077 dp plus the status bar.
        val reportPosition = statusBarHeight + ScoreTopOffset.toPx() +
            HistoryTopOffset.toPx() + InformationTopOffset.toPx()
        ContentExposureTiaraLogItem(reportPosition, scrollState, scrollMaxValue) {
            tiaraAction("나의운전기록_홈_운전정보노출")
        }
    }
}

/**
 * Sends sendAction at most once, when scrollState.value plus fullScreenScrollMaxValue first
 * exceeds pixel. For example, with a 2000 px viewport and a pixel of 2300, it fires once the
 * scroll passes 300.
 */
@Composable
internal fun ContentExposureTiaraLogItem(
    pixel: Float,
    scrollState: ScrollState,
    fullScreenScrollMaxValue: Float,
    sendAction: () -> Unit,
) {
    // Only scrollState is a remember key, so the pixel and viewport values captured on first
    // composition stay in use even if later calls pass different ones.
    val isItemExposure by
        remember(scrollState) { derivedStateOf { (scrollState.value + fullScreenScrollMaxValue) > pixel } }
    // The flag lives only while this item is in composition. If the caller's state check drops it
    // and later brings it back, the flag starts at false again and the action can be sent again.
    var isActionCalled by remember { mutableStateOf(false) }
    // The effect restarts only when exposure flips. Scrolling back out and in again reruns it, but
    // the flag stops a second send.
    LaunchedEffect(isItemExposure) {
        if (isItemExposure && isActionCalled.not()) {
            isActionCalled = true
            sendAction()
        }
    }
}

/**
 * Turns a pending ScrollViewModel scroll request into a scroll of scrollState. For each target, a
 * loaded or empty section scrolls after a short wait and then consumes the event. An error state
 * consumes it without scrolling. Any other state, such as loading, leaves the event pending, so
 * the scroll happens on a later recomposition once the section arrives.
 */
@Composable
internal fun ContentScrollEvent(
    updater: ScrollViewModel,
    driveScore: DriveScore,
    driveInfoReport: DriveInfoReport,
    driveHistory: DriveHistory,
    driveChallenge: DriveChallenge,
    isBannerShown: Boolean,
    scrollState: ScrollState,
) {
    // collectAsState without an initial value reads a StateFlow. The event therefore stays visible
    // here on every recomposition until receiveEvent marks it consumed.
    val scrollEvent = updater.eventFlow.collectAsState().value
    // 이벤트 수신 여부 스크롤 이동
    if (!scrollEvent.isConsume && scrollEvent is ScrollViewModel.ScrollEvent.Scroll) {
        when (scrollEvent.type) {
            ScrollTarget.SCORE -> {
                if (driveScore is DriveScore.NotRegistered || driveScore is DriveScore.Content) {
                    // Without the banner the score is scrolled to the very top (0). With it, the
                    // target is the score offset below the status bar.
                    val viewScrollValue = if (isBannerShown) {
                        ScoreTopOffset.toPx() +
                            statusBarHeight
                    } else {
                        0f
                    }
                    // Keyed on the event object, so a new request restarts the wait. The 300 ms
                    // delay lets the column lay out before scrolling. receiveEvent comes after the
                    // scroll so the event is not dropped early.
                    LaunchedEffect(scrollEvent) {
                        delay(300L)
                        scrollState.scrollTo(viewScrollValue.toInt())
                        updater.receiveEvent()
                    }
                } else if (driveScore is DriveScore.Error) {
                    // 받은 이벤트 소비 처리
                    updater.receiveEvent()
                }
            }

            ScrollTarget.HISTORY -> {
                // 빈상태, 컨텐츠 상태
                if (driveHistory == DriveHistory.Empty ||
                    driveHistory is DriveHistory.DriveLog
                ) {
                    // History target is the same cumulative offset used for its exposure log:
                    // status bar plus 446 + 342 dp.
                    val viewScrollValue =
                        HistoryTopOffset.toPx() + ScoreTopOffset.toPx() +
                            statusBarHeight
                    LaunchedEffect(scrollEvent) {
                        delay(300L)
                        scrollState.scrollTo(viewScrollValue.toInt())
                        updater.receiveEvent()
                    }
                } else if (driveHistory == DriveHistory.Error) {
                    updater.receiveEvent()
                }
            }

            ScrollTarget.CHALLENGE -> {
                if (driveChallenge is DriveChallenge.Content) {
                    // Mirrors the exposure position: top of the column when the banner is shown,
                    // otherwise the challenge offset below the status bar.
                    val viewScrollValue = if (isBannerShown) {
                        0f
                    } else {
                        ChallengeTopOffset.toPx() + statusBarHeight
                    }
                    LaunchedEffect(scrollEvent) {
                        delay(300L)
                        scrollState.scrollTo(viewScrollValue.toInt())
                        updater.receiveEvent()
                    }
                } else if (driveChallenge is DriveChallenge.Empty ||
                    driveChallenge is DriveChallenge.Error
                ) {
                    updater.receiveEvent()
                }
            }

            ScrollTarget.INFORMATION -> {
                if (driveInfoReport is DriveInfoReport.NotRegistered ||
                    driveInfoReport is DriveInfoReport.Content
                ) {
                    LaunchedEffect(scrollEvent) {
                        delay(300L)
                        // The report is the last section, so the maximum scroll value is used
                        // instead of a computed offset.
                        scrollState.scrollTo(scrollState.maxValue)
                        updater.receiveEvent()
                    }
                } else if (driveInfoReport == DriveInfoReport.Error) {
                    updater.receiveEvent()
                }
            }

            else -> {}
        }
    }
}

@Composable
internal fun NorleLixErrorContent(modifier: Modifier, text: String) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.Top),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(DrawableResources.navi_ic_48_warning),
            contentDescription = "ic error",
        )
        Text(
            text = text,
            color = neutral3,
            textAlign = TextAlign.Center,
            style = body2Regular,
        )
    }
}

/**
 * Both view models are scoped to the hosting activity through a cast of LocalContext. The
 * composition's context must itself be an AppCompatActivity, otherwise the cast throws.
 */
@Composable
fun NorleLixScreen(
    viewModel: NorleLixViewModel = koinViewModel(viewModelStoreOwner = LocalContext.current as AppCompatActivity),
    healthCheckViewModel: HealthCheckViewModel = koinViewModel(viewModelStoreOwner = LocalContext.current as AppCompatActivity),
    navigator: ScreenNavigator = koinInject(),
    tiara: TiaraTracker = koinInject(),
    scrollViewModel: ScrollViewModel = koinInject(),
) {
    // Each state is read with collectAsState, so any emission recomposes the screen with the new
    // section states.
    val driveScore = viewModel.driveScoreState.collectAsState().value
    val driveInfoReport = viewModel.driveInfoReportState.collectAsState().value
    val driveHistory = viewModel.driveHistoryState.collectAsState().value
    val driveChallenge = viewModel.driveChallengeState.collectAsState().value
    // This registration flag drives the banner layout choice in the exposure and scroll
    // calculations and the registration property sent with every Tiara event.
    val isBannerShown = viewModel.isRegisteredUbiState.collectAsState().value
    val scrollState = rememberScrollState()
    rememberCoroutineScope()

    NorleLixContent(
        driveScore = driveScore,
        scrollState = scrollState,
        onClickDriveScore = viewModel::onClickDriveScore,
        driveInfoReport = driveInfoReport,
        onClickDriveInfoReport = viewModel::onClickDriveInfoReport,
        driveHistory = driveHistory,
        onClickDriveHistory = viewModel::onClickDriveHistory,
        driveChallenge = driveChallenge,
        onClickDriveChallenge = viewModel::onClickDriveChallenge,
        onClickAbout = viewModel::onClickAbout
    )

    observeUIEvent(viewModel, navigator) // uiEvent 처리

    // tiara 사업
    val openIdExtras = mapOf("나의운전기록_가입여부" to if (isBannerShown) "가입" else "미가입")

    // Scroll depth as a whole percent. For example, 540 of a 1800 max gives 30. When maxValue is 0
    // the float division yields NaN, which toInt turns into 0.
    val getScrollProgress = { (scrollState.value.toFloat() / scrollState.maxValue * 100).toInt() }
    // A null tiaraName sends a page view with the action name; otherwise a usage event with
    // tiaraName as its duration and the third argument as its scroll percent.
    val action: (String, String?, String?) -> Unit = { tiaraActionName, tiaraName, section ->
        if (tiaraName != null) {
            tiara.trackUsageEvent(
                page = "나의운전기록_홈",
                duration = tiaraName,
                actionName = tiaraActionName,
                scrollPercent = section,
                props = openIdExtras
            )
        } else {
            tiara.trackPageView(
                page = "나의운전기록_홈",
                actionName = tiaraActionName,
                customProps = openIdExtras
            )
        }
    }
    // The observer built here gets the scroll percent getter and the Tiara action, which it uses
    // for usage events. It also gets the view model pause and resume callbacks.
    LifecycleHandler(
        healthCheckViewModel,
        getScrollProgress,
        action,
        { viewModel.onPauseScreen() },
        { viewModel.onResumeScreen() }
    )

    // tiara 사업 : 컨텐츠 노출 대상 컨텐츠 별 로그 발송 구현
    ContentExposureTiaraLog(
        driveScore = driveScore,
        driveInfoReport = driveInfoReport,
        driveHistory = driveHistory,
        driveChallenge = driveChallenge,
        scrollState = scrollState,
        isBannerShown = isBannerShown,
    ) {
        // Exposure logs are sent as page views, with the section's action name and the same
        // registration property.
        tiara.trackPageView(
            page = "나의운전기록_홈",
            actionName = it,
            customProps = openIdExtras
        )
    }

    // Placed after the content so scroll requests act on the same scrollState the column uses.
    ContentScrollEvent(
        updater = scrollViewModel,
        driveScore = driveScore,
        driveInfoReport = driveInfoReport,
        driveHistory = driveHistory,
        driveChallenge = driveChallenge,
        isBannerShown = isBannerShown,
        scrollState = scrollState,
    )
}

/**
 * Shows every section in its Loading state inside the theme, with no-op click handlers.
 */
@Preview(showBackground = true)
@Composable
fun PreviewNorleLixScreen() {
    val driveScore = DriveScore.Loading
    val driveInfoReport = DriveInfoReport.Loading
    val driveHistory = DriveHistory.Loading
    val driveChallenge = DriveChallenge.Loading

    TDesignTheme {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colors.background)
                .statusBarsPadding(),
        ) {
            NorleLixContent(
                driveScore = driveScore,
                scrollState = rememberScrollState(),
                onClickDriveScore = {},
                driveInfoReport = driveInfoReport,
                onClickDriveInfoReport = {},
                driveHistory = driveHistory,
                onClickDriveHistory = {},
                driveChallenge = driveChallenge,
                onClickDriveChallenge = {},
                onClickAbout = {}
            )
        }
    }
}

@Composable
private fun NorleLixContent(
    driveScore: DriveScore,
    scrollState: ScrollState,
    onClickDriveScore: (DriveScore.ScoreSection) -> Unit,
    driveInfoReport: DriveInfoReport,
    onClickDriveInfoReport: (DriveInfoReport.SortCriterion) -> Unit,
    driveHistory: DriveHistory,
    onClickDriveHistory: (DriveHistory.ListMode) -> Unit,
    driveChallenge: DriveChallenge,
    onClickDriveChallenge: (DriveChallenge.LinkState) -> Unit,
    onClickAbout: () -> Unit,
) {
    Box {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colors.background)
                .statusBarsPadding()
                .verticalScroll(scrollState)
                .padding(bottom = mainTabHeight),
        ) {
            // Order depends on score state. An unregistered score goes above the challenge, any
            // other score state goes below it. History and report always follow.
            if (driveScore is DriveScore.NotRegistered) {
                DriveScoreContent(driveScore = driveScore, onClickDriveScore)
                DriveChallengeContent(driveChallenge = driveChallenge, onClickDriveChallenge)
            } else {
                DriveChallengeContent(driveChallenge = driveChallenge, onClickDriveChallenge)
                DriveScoreContent(driveScore = driveScore, onClickDriveScore)
            }
            DriveHistoryContent(driveHistory = driveHistory, onClickDriveHistory)
            DriveInfoReportContent(driveInfoReport = driveInfoReport, onClickDriveInfoReport)
            // Content 노출일때만
            if (driveScore is DriveScore.Content) {
                Box(
                    modifier = Modifier
                        .background(bg2)
                        .padding(top = 34.dp, bottom = 28.dp)
                        .fillMaxWidth(),
                ) {
                    Text(
                        text = stringResource(StringResourceIds.charger_recognition_support),
                        modifier = Modifier.padding(8.dp).align(Alignment.Center)
                            .singleClickable(onClick = { onClickAbout() }),
                        color = neutral3,
                        style = caption1Regular,
                        textDecoration = TextDecoration.Underline,
                    )
                }
            }
        }
    }
}

@Composable
private fun LifecycleHandler(
    viewModel: HealthCheckViewModel,
    getDeepScrollProgress: () -> Int,
    trackDeepScroll: (String, String?, String?) -> Unit,
    onPauseScreen: () -> Unit,
    onResumeScreen: () -> Unit,
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // Remembered once, so the same mutable start time is shared with every observer created here.
    // The observer is given the state itself, not a copy of the value.
    val screenStartTimeMs = remember { mutableLongStateOf(System.currentTimeMillis()) }
    // Keyed only on the lifecycle owner. The observer keeps the callbacks and lambdas from the
    // composition that created it, even if later recompositions pass new ones.
    DisposableEffect(lifecycleOwner) {
        val observer = ReportLifecycleObserver(
            healthCheckViewModel = viewModel,
            startTime = screenStartTimeMs,
            trackEvent = trackDeepScroll,
            onResumed = onResumeScreen,
            scrollCount = getDeepScrollProgress,
            onPaused = onPauseScreen
        )
        lifecycleOwner.lifecycle.addObserver(observer)

        // 화면 이탈 시 옵저버 해제
        onDispose {
            // Removing the observer on dispose stops it from outliving the screen or being
            // registered twice when the owner changes.
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
}

@Composable
private fun observeUIEvent(
    viewModel: NorleLixViewModel,
    navigator: ScreenNavigator
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    viewModel.uiEventFlow.collectAsEvent { uiEvent ->
        when (uiEvent) {
            NorleLixViewModel.UiEvent.MoveRegisterPhoneNumberScreen ->
                navigator.moveNaviNorleLixPhoneNumberRegisterScreen()

            NorleLixViewModel.UiEvent.MoveRegisterUbiScreen ->
                navigator.moveNaviNorleLixRegisterScreen()

            NorleLixViewModel.UiEvent.MoveAboutScreen ->
                navigator.moveNaviNorleLixAboutScreen(context)

            // This destination is opened from a suspend function, so it runs in a coroutine tied
            // to this composition and is cancelled if the composition leaves.
            NorleLixViewModel.UiEvent.MoveMelneNoScreen -> coroutineScope.launch {
                launchVerticalScreenCoroutine(navigator, context)
            }

            is NorleLixViewModel.UiEvent.MoveChallengeScreen -> {
                // A link URL opens the challenge page for that link; without one, the
                // completed-challenge screen opens instead.
                if (uiEvent.linkUrl != null) {
                    navigator.moveNaviNorleLixChallengeScreen(context, uiEvent.linkUrl)
                } else {
                    navigator.moveNaviNorleLixChallengeCompleteScreen(context)
                }
            }

            is NorleLixViewModel.UiEvent.MoveHistoryScreen -> {
                // A detail id opens that history entry; without one, the history tab screen opens.
                if (uiEvent.detailId != null) {
                    navigator.moveNaviNorleLixHistoryDetailScreen(context, uiEvent.detailId)
                } else {
                    navigator.moveNaviNorleLixHistoryTabScreen(context)
                }
            }

            is NorleLixViewModel.UiEvent.MoveReportTabScreen -> {
                // contentCode is optional, so a null code passes a null name together with the
                // month value.
                navigator.moveNaviNorleLixTabScreen(
                    context,
                    uiEvent.contentCode?.codeName,
                    uiEvent.monthTime
                )
            }
        }
    }
}
