package drive.view.dialog

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import drive.viewmodel.DrawableIds
import navi.drive.view.rememberTimerStateHolder
import ui.compose.screen.ButtonScreen
import ui.compose.screen.Title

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
) {
    // When positiveBtn is null the platform "OK" string is used, while a null negativeBtn is
    // passed on as is.
    val positiveBtnText = positiveBtn ?: stringResource(android.R.string.ok)

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Max)
            .padding(top = 24.dp, bottom = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // weight(1f) gives this part the height left over after the buttons, so tall content
        // scrolls here and the buttons stay at the bottom.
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
                iconResId = iconResId,
                title = title,
            )

            content()
        }
        // 버튼들
        ButtonScreen(
            negativeListener = negativeListener,
            positiveListener = positiveListener,
            positiveBtnText = positiveBtnText,
            negativeBtnText = negativeBtn,
            hasSecondIcon = bottomIconResId != null,
            bottomIconContent = bottomContent,
            trailingContent = trailingContent,
        )
    }
}


@Composable
fun FinishWithChargerVerticalDialog(
    isVisible: Boolean,
    isTimerEnabled: Boolean,
    negativeListener: () -> Unit,
    positiveListener: () -> Unit,
    back: () -> Unit,
) {
    val timerStateHolder = rememberTimerStateHolder()
    // The timer callback reads this holder, so it calls the latest back lambda without restarting
    // the effect when back changes.
    val onback by rememberUpdatedState(back)

    // Keyed only on isTimerEnabled, so the effect runs again just when that flag changes, and a
    // false value starts no timer.
    LaunchedEffect(isTimerEnabled) {
        if (isTimerEnabled) {
            // After 10000 ms, which is 10 seconds, the dialog acts as if back was pressed.
            timerStateHolder.startTimer(
                timeMillis = 10000,
                onTimerEnd = { onback() }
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
