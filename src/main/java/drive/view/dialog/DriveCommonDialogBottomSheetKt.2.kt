package drive.view.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import com.brisavik.navi.app.design.typography.body2Regular
import com.brisavik.navi.app.design.typography.headlineBold
import com.brisavik.navi.app.design.typography.lightColors
import app.drive.model.RemainTime
import app.drive.theme.NaviColors
import app.route2.NppPoi
import com.brisavik.navi.app.route2.PoiCoord
import com.brisavik.navi.app.route5.toDistStr
import com.brisavik.navi.drive.view.rememberTimerStateHolder
import drive.viewmodel.DrawableIds
import ui.compose.screen.ButtonScreen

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
    // The timer callback is captured once when the timer starts, so it reads this holder to call
    // the latest positiveListener, not the one from that first composition.
    val currentOnClickPositive = rememberUpdatedState(positiveListener)
    // The effect restarts only when isPossibleTimeSd changes. True starts the countdown that fires
    // the positive action on its own, and false stops it.
    LaunchedEffect(isPossibleTimeSd) {
        if (isPossibleTimeSd) {
            // The same 10_000 value and timerState go to DialogButton below, so keep the two in
            // step.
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

        // The distance line and its spacer are skipped when viaDist is 0 or negative.
        if (viaDist > 0) {
            Spacer(modifier = Modifier.height(4.dp))
            Text(toDistStr(viaDist), modifier = Modifier.padding(horizontal = 20.dp, vertical = 0.dp), color = NaviColors.navi_red, style = headlineBold)
        }

        Spacer(modifier = Modifier.height(2.dp))
        // Priority is newAddress, then oldAddress, then addresses, else an empty string. The `?:
        // ""` only satisfies the non-null type, since emptiness is already checked.
        val address = when {
            via.newAddress.isNullOrEmpty().not() -> via.newAddress ?: ""
            via.oldAddress.isNullOrEmpty().not() -> via.oldAddress ?: ""
            addresses != null -> addresses
            else -> ""
        }
        Text(address, modifier = Modifier.padding(horizontal = 20.dp, vertical = 0.dp), color = if (isDarkMode) DesignColorPalette.neutral3_dark else DesignColorPalette.neutral3, style = body2Regular)

        // The arrival time line is skipped when viaTime is 0 or negative.
        if (viaTime > 0) {
            Spacer(modifier = Modifier.height(2.dp))
            Text("${RemainTime.remainDetailTime(viaTime)} 뒤 도착", modifier = Modifier.padding(horizontal = 20.dp, vertical = 0.dp), color = MaterialTheme.colors.primary, style = body2Regular)
        }

        ButtonScreen(leftButtonText = "확인", rightButtonText = "경유지 삭제",
            leftButtonListener = negativeListener,
            positiveButton = {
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
            negativeButton = {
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

@Composable
fun DeleteViaScreenPreview1() {
    MaterialTheme(colors = lightColors) {
        DeleteViaScreen(
            via = NppPoi(0,PoiCoord(423423,4324,12),"asdfasdfasdf" ),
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
