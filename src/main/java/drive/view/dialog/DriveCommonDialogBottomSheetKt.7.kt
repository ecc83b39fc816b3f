package drive.view.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import app.blackbox.DialogState
import app.drive.model.DriveUIModel
import app.drive.theme.navi_16R
import app.drive.theme.navi_19B
import drive.viewmodel.DrawableIds
import navi.drive.view.rememberTimerStateHolder

// Insurance time-out screen: lays out the message and the two choice buttons,
// and starts or stops the countdown timer.
@Composable
private fun MelneNoTimeOutScreen(
    modifier: Modifier = Modifier,
    state: DialogState.TimeOutState,
    timerRunning: Boolean,
    enabled: Boolean,
    onContinue: (DialogState.TimeOutState) -> Unit,
    onGuide: (DialogState.TimeOutState) -> Unit,
) {
    // Read through these holders, the timer callback gets the latest state and onGuide even though
    // the effect below is not relaunched when they change.
    val currentState = rememberUpdatedState(state)
    val timer = rememberTimerStateHolder()
    val currentOnGuide = rememberUpdatedState(onGuide)

    // Keyed only on timerRunning, so recomposing with a new state neither restarts nor extends the
    // countdown; only a flip of timerRunning starts or stops it.
    LaunchedEffect(timerRunning) {
        if (timerRunning) {
            // When the countdown runs out, the guide choice is taken
            timer.startTimer(5000, { currentOnGuide.value(currentState.value) })
        } else {
            timer.stop()
        }
    }

    Column(modifier = modifier
        .fillMaxWidth()
        .height(IntrinsicSize.Max)
        .padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // weight(1f) gives this column the height left over after the button row, which keeps the
        // buttons at the bottom of the parent sized by IntrinsicSize.Max.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            val iconResource = DrawableIds.ic_52_insurance_big_off
            Image(painterResource(id = iconResource), contentDescription = "")

            // Scrolls so a long message stays inside the weighted area instead of pushing the
            // buttons down.
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Title is held to one line and cut with an ellipsis if it is too wide.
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
                // Drive gets one label and every other type falls back to the other.
                val label = when (state.type) {
                    is DriveUIModel.Type2.Drive -> {
                        "\uc77c\ubc18 \uae38\uc548\ub0b4"
                    }

                    else -> "\uc77c\ubc18 \uc548\uc804\uc6b4\uc804"
                }

                // Shares the timer holder and the 5000 ms value with the effect above, so change
                // both durations together.
                DialogButton(
                    text = label,
                    durationMillis = 5000,
                    timer = timer,
                    isEnabled = enabled,
                    isHighlight = false,
                    onClick = { onGuide(state) },
                )
            }
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.TopStart
            ) {
                DialogButton(
                    text = "\ubcf4\ud5d8 \uacc4\uc18d \uc801\uc6a9",
                    isHighlight = true,
                    isEnabled = enabled,
                    onClick = { onContinue(state) },
                )
            }
        }
    }
}
