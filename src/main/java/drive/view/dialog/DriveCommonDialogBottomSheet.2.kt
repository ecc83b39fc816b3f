package drive.view.dialog

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.blackbox.DialogState
import app.drive.theme2.NoticeIconMapper
import poidetail.PoiDetailDataContent
import poidetail.PoiDetailFailureContent
import poidetail.PoiDetailLoadingContent
import poidetail.PoiDetailNothingContent
import java.text.SimpleDateFormat
import java.util.Locale

@Composable
private fun CommonDialogScreen(
    state: DialogState,
    withDim: Boolean,
    isAccent: Boolean,
    closeOnBack: Boolean,
) {
    // The EmptyState spacer gives this box a fixed 300 dp height even when there is no content.
    // Only the POI success content receives withDim.
    Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
        // Callback order differs between screens: the error, via-delete and opposite-guide screens
        // take their callbacks by position, and opposite-guide and via-delete take negative before
        // positive. Check each signature before reordering.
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
                isAccent = isAccent,
                closeOnBack = closeOnBack,
                onClickPositive = { state.onClickPositive() },
                onClickNegative = { state.onClickNegative() },
            )

            is DialogState.OppositeGuideState -> oppositeGuideScreen(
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
                // The same event code drives both the pin icon and the code passed to the screen.
                val icon = NoticeIconMapper.toPinImg(state.roadEvent.code)
                // an end year of "99" marks an event without a fixed end
                val isUntilFurtherNotice = remember(state.roadEvent.endTime.time) {
                    // A new SimpleDateFormat is built inside each remember block rather than
                    // shared, because the class is not thread-safe. It formats in the device's
                    // default time zone, so the year check depends on that zone.
                    val sdf = SimpleDateFormat("yy", Locale.getDefault())
                    // Only the two-digit year is compared, so any end year ending in 99 counts as
                    // open-ended, whatever the century.
                    sdf.format(state.roadEvent.endTime.time) == "99"
                }
                val startTime = remember(state.roadEvent.startTime.time) {
                    // The pattern gives two-digit year, month, day, then 24-hour time, with every
                    // field zero-padded.
                    val sdf = SimpleDateFormat("yy.MM.dd HH:mm", Locale.getDefault())
                    sdf.format(state.roadEvent.startTime.time)
                }
                // The end time is formatted even for open-ended events, but it is left out of the
                // text in that case.
                val endTime = remember(state.roadEvent.endTime.time) {
                    val sdf = SimpleDateFormat("yy.MM.dd HH:mm", Locale.getDefault())
                    sdf.format(state.roadEvent.endTime.time)
                }
                // For open-ended events the text is the start time plus the open-ended label;
                // otherwise it is "start ~ end".
                yugoScreen(
                    code = state.roadEvent.code,
                    icon = icon,
                    title = state.roadEvent.title,
                    desc = state.roadEvent.desc,
                    distance = state.distance,
                    text = if (isUntilFurtherNotice) {
                        "$startTime ${stringResource(resources.StringResources.yugo_endless)}"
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
                closeOnBack = closeOnBack,
                onClickClose = state.onClickNegative,
                onClickOk = state.onClickPositive,
            )

            is DialogState.IndoorChangeState -> ChangeIndoorDialog(
                closeOnBack = closeOnBack,
                onClickClose = state.onClickNegative,
                onClickOk = state.onClickPositive,
            )

            is DialogState.ChargerState -> FinishWithChargerVerticalDialog(
                closeOnBack = closeOnBack,
                isAccent = isAccent,
                onClickClose = state.onClickNegative,
                onClickOk = state.onClickPositive,
                onBack = state.onBack,
            )

            is DialogState.RemoveBeehiveState -> RemoveGoalDialog(
                state.name,
                closeOnBack = closeOnBack,
                onClickClose = state.onClickNegative,
                onClickRemix = state.onClickPositive,
            )

            is DialogState.SeasonalState -> SeasonalDialog(
                state.type,
                closeOnBack = closeOnBack,
                isAccent = isAccent,
                onClickClose = state.onClickNegative,
                onClickRemix = state.onClickPositive,
            )

            is DialogState.PoiDetailState.PoiDetailSuccessState -> PoiDetailDataContent(
                poiDetailList = state.poiDetailList,
                from = state.from,
                selectedIndex = state.selectedIndex,
                closeOnBack = closeOnBack,
                withDim = withDim,
                onClickTel = state.onClickTel,
                onClickClose = state.onClickClose,
                onClickSave = state.onClickSave,
                onClickVia = state.onClickVia,
                onClickDestination = state.onClickDestination,
                onClickMore = state.onClickMore,
                onPageChanged = state.onPageChanged,
            )

            is DialogState.PoiDetailState.PoiDetailLoadingState -> PoiDetailLoadingContent(
                closeOnBack = closeOnBack,
            )

            is DialogState.PoiDetailState.PoiDetailFailureState -> PoiDetailFailureContent(
                closeOnBack = closeOnBack,
                isAccent = isAccent,
                onClickClose = state.onClickClose,
                onClickConfirm = state.onClickConfirm,
            )

            is DialogState.PoiDetailState.PoiDetailEmptyState -> PoiDetailNothingContent(
                closeOnBack = closeOnBack,
                isAccent = isAccent,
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
