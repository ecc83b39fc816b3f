package drive.view.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import ui.vectorres.painterResource
import app.res.Alignment
import navi.drive.view.rememberTimerStateHolder
import app.design.typography.DesignColorPalette
import app.design.typography.TDesignThemeProvider
import app.design.typography.body1Regular
import app.design.typography.title2Bold
import l2.MaterialTheme
import l2.Text
import app.toast.updateSizeToDp
import app.guide.model.MapSeasonTheme
import app.core2.LaunchedEffect
import app.core2.rememberUpdatedState
import s4.TextAlign
import t1.Image
import ui0.Drawables
import ui.unit.dp

@Composable
fun SeasonalDialog(
    type: MapSeasonTheme,
    isDark: Boolean,
    isTimerEnabled: Boolean,
    negativeListener: () -> Unit,
    positiveListener: () -> Unit,
) {
    val timerStateHolder = rememberTimerStateHolder()
    // The timer callback is captured once per effect run, so reading the listener through this
    // state lets a recomposed positiveListener take effect without restarting the countdown.
    val updatedOnPositiveClick = rememberUpdatedState(positiveListener)
    // Keyed only on isTimerEnabled: changing the flag restarts the effect, while a new listener or
    // type leaves a running timer alone. When false, no timer starts and the dialog waits for a
    // tap.
    LaunchedEffect(key1 = isTimerEnabled) {
        if (isTimerEnabled) {
            // 10000 ms must match the button's timeoutInMillis (10 * 1000) so its counter reaches
            // zero when this fires; expiry counts as the positive choice.
            timerStateHolder.startTimer(10000) {
                updatedOnPositiveClick.value.invoke()
            }
        }
    }
    // These whens are expressions without else, so a new MapSeasonTheme value fails to compile
    // here and in the three below until handled.
    val title = when(type) {
        MapSeasonTheme.BLOSSOM -> "벚꽃 그만 보기"
        MapSeasonTheme.SNOW -> "눈 그만 내리기"
    }
    // Only the close button reports negative; dismissing the sheet any other way reports positive,
    // like the button and the timer.
    DriveConfirmScreen(
        contentBody = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 40.dp, end = 40.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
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
                timeoutInMillis = 10 * 1000,
                timerStateHolder = timerStateHolder,
                isDark = isDark,
                enableCounter = true
            ) {
                positiveListener()
            }
        },
        closeButtonOnClick = { negativeListener() },
        onDismissRequest = { positiveListener() }
    )
}

@Preview
@Composable
fun YugoScreenPreview1() {
    MaterialTheme(
        colors = TDesignThemeProvider.lightColors
    ) {
        // The unnamed lambdas bind in order: negativeListener, then positiveListener.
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
