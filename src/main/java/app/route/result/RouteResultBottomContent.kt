/*
 * Draws the row of action buttons under the route result cards and, when cards exist, the
 * start-drive button with its countdown. Button visibility comes from the constructor's State
 * holders or from view-model flows collected with the lifecycle, and each click is forwarded to
 * the view model. One remembered timer holder is handed both to the view model's
 * startDriveLaunched, run in a LaunchedEffect composed only while the observed lifecycle target is
 * RESUMED, and to FullRouteButton, so the effect and the button share one countdown. A missing or
 * empty card list leaves only the button row.
 */
package app.route.result

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import melneno.ui.TelriToButton
import melneno.ui.MelneNoButton
import melneno.ui.PreferBannerButton
import app.route.map.RouteResultCardListUIModel
import app.route.map.RouteResultTeslaButton
import fullroute.FullRouteButton
import app.toast.rememberLifecycleEvent
import app.route.filter.RouteResultTiaraLogger
import app.route.filter.TripLayoutConstants
import app.mapstate.MapSheetState
import navi.drive.view.rememberTimerStateHolder
import app.vertical.VerticalMelneNoApplyResult
import app.home.route.TripViewModel as RouteResultViewModel
import app.home.route.isShowMelneNoBadge

/**
 * Takes every shown value at construction. The State parameters are read through .value inside
 * invoke, so their later changes recompose the content without a new instance being built.
 */
class RouteResultBottomContent(
    private val cardListModel: RouteResultCardListUIModel?,
    private val viewModel: RouteResultViewModel,
    private val onPreferBannerClick: () -> Unit,
    private val teslaEnabled: Boolean,
    private val melneNoState: State<VerticalMelneNoApplyResult?>,
    private val mapSheetState: State<MapSheetState>,
    private val isTeslaState: State<Boolean>,
    private val tiaraLogger: RouteResultTiaraLogger,
) {

    /**
     * Takes its caller's AnimatedVisibilityScope. The body is a full-width column with the button
     * row on top and the start-drive area below it.
     */
    @Composable
    fun invoke(
        animatedVisibilityScope: AnimatedVisibilityScope
    ) {
        Column(modifier = Modifier
            .fillMaxWidth())
        {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 12.dp, bottom = 12.dp, end = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // The state is read once so the null check and the badge check see the same value.
                // The insurance button appears only when a result exists and isShowMelneNoBadge
                // accepts it.
                val insValue = melneNoState.value
                if (insValue != null) {
                    if (insValue.isShowMelneNoBadge()) {
                        MelneNoButton(
                            modifier = Modifier,
                            visible = true,
                            melneNoState = insValue
                        ) {
                            viewModel.onClickIns()
                        }
                    }
                }

                // Delegating with by reads the collected value at each use, so a new group name
                // from the flow recomposes TelriToButton. By the library's default, collection
                // pauses while the lifecycle is below STARTED.
                val recentlySelectedCarFilter by
                viewModel.bizGroupSelectionName.collectAsStateWithLifecycle()

                // 비즈 내비 버튼 체크
                TelriToButton(
                    visible = viewModel.showTelriToButton.collectAsStateWithLifecycle().value,
                    groupName = recentlySelectedCarFilter,
                ) {
                    viewModel.onClickTelriTo()
                }

                // Both conditions must hold: the sheet is in MapDefaultState and the isTeslaState
                // holder is true. A default sheet with a false holder hides the banner button.
                PreferBannerButton(
                    visible = mapSheetState.value is MapSheetState.MapState.MapDefaultState && isTeslaState.value,
                    showCarIcon = false,
                    onClick = onPreferBannerClick
                )

                // Takes all free width in the Row, so the buttons before it stay at the start and
                // the Tesla button is pushed to the end edge.
                Spacer(Modifier.weight(1f))

                // Unlike the banner, this button's visibility depends only on the sheet state.
                // teslaEnabled is fixed at construction and only sets isExpanded.
                RouteResultTeslaButton(
                    modifier = Modifier,
                    isExpanded = teslaEnabled,
                    state = viewModel.teslaButtonUIModel.collectAsStateWithLifecycle().value,
                    visibility = mapSheetState.value is MapSheetState.MapState.MapDefaultState,
                    onClick = {
                        viewModel.onClickTesla()
                    }
                )
            }

            // A null model, null cardItems or an empty list skips everything below, so no timer
            // holder is remembered, no start effect runs and no start button is drawn.
            cardListModel?.let { uiModel ->

                uiModel.cardItems?.let { items ->

                    if (items.isNotEmpty()) {

                        val lifecycleOwner = rememberLifecycleEvent()

                        // One holder is remembered across recompositions and shared by the effect
                        // below and by FullRouteButton, so both act on the same countdown.
                        val timerState = rememberTimerStateHolder()

                        // RESUMED 상태일 때만 side-effect 실행
                        lifecycleOwner.value?.let {
                            // When the target state is not RESUMED, the LaunchedEffect is not in
                            // composition and any running coroutine is cancelled. Returning to
                            // RESUMED launches it again.
                            if (it.targetState == Lifecycle.State.RESUMED) {
                                // Keyed on isStopTimer, so flipping that flag cancels the running
                                // call and starts startDriveLaunched again with the current model.
                                LaunchedEffect(uiModel.isStopTimer) {
                                    viewModel.startDriveLaunched(
                                        cardListModel = uiModel,
                                        timerState = timerState,
                                        tiaraLogger = tiaraLogger,
                                        mapSheetState = mapSheetState,
                                    )
                                }
                            }
                        }

                        // Both the detail and the start click pass no extra action to the view model.
                        FullRouteButton(
                            timerState = timerState,
                            timerMillis = if (uiModel.isStopTimer) {
                                // A stopped timer hands the button zero milliseconds. Otherwise it
                                // gets the full START_BUTTON_TIMER_TIME.
                                0
                            } else {
                                TripLayoutConstants.START_BUTTON_TIMER_TIME
                            },
                            onClickRouteDetail = {
                                // 주행시작 버튼을 누른다.
                                viewModel.startDriveBtnClicked(
                                    cardListModel = uiModel,
                                    tiaraLogger = tiaraLogger,
                                    mapSheetState = mapSheetState,
                                    onClicked = null
                                )
                            },
                            onClickStart = {
                                // 주행시작 버튼을 누른다.
                                viewModel.startDriveBtnClicked(
                                    cardListModel = uiModel,
                                    tiaraLogger = tiaraLogger,
                                    mapSheetState = mapSheetState,
                                    onClicked = null
                                )
                            },
                        )

                    }
                }

            }
        }
    }
}
