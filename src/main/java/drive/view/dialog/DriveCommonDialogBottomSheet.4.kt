package drive.view.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.design.typography.body1Regular
import app.design.typography.headlineBold
import app.design.typography.headlineRegular
import app.drive.theme.navi_red
import app.guidance.model.RoadEvent.RoadEventCode
import app.route5.toDistStr2
import app.toast.toTextDp
import navi.drive.view.rememberTimerStateHolder
import ui.compose.screen.ButtonScreen
import ui.vectorres.StringResources

@Composable
private fun YugoScreen(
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
    // The timer callback reads this state, so it always calls the latest onConfirm without
    // restarting the effect below.
    val updatedOnConfirm = rememberUpdatedState(onConfirm)
    // A negative distance means the event has already been passed
    val isShort = distanceMeters != null && distanceMeters < 0
    // A passed event auto-confirms after 5_000 instead of 10_000. DialogButton gets the same
    // value, so its display matches the timer.
    val entryTimer = if (isShort) 5_000 else 10_000
    val scrollState = rememberScrollState()

    // Reruns whenever showTimer or isShort changes and resets the scroll to the top. Once the
    // event is passed, the timer starts even if showTimer is false. When it runs out, it confirms
    // on the user's behalf.
    LaunchedEffect(showTimer, isShort) {
        scrollState.scrollTo(0)
        if (!showTimer && !isShort) {
            timer.stop()
        } else {
            timer.startTimer(entryTimer) { updatedOnConfirm.value() }
        }
    }

    // The fixed 220.dp height holds both layouts. The detail column is capped at 112.dp and
    // scrolls, while the passed message takes the remaining space by weight.
    Column(
        modifier = Modifier.height(220.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(Modifier.height(24.dp))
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
                // A null distance shows a placeholder. Negative values never reach here, because
                // this branch only runs when not passed.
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
            Box(
                modifier = Modifier.weight(1f).fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                // Used as an expression, so every RoadEventCode needs a branch here.
                val type = when (code) {
                    RoadEventCode.CONTROL -> StringResources.yugo_type_control
                    RoadEventCode.ACCIDENT -> StringResources.yugo_type_accident
                    RoadEventCode.FESTIVAL -> StringResources.yugo_type_festival
                    RoadEventCode.WORK -> StringResources.yugo_type_construction
                    RoadEventCode.WEATHER -> StringResources.yugo_type_weather
                }
                // The event type and the "passed" text are joined with one space.
                val message = stringResource(type) + " " + stringResource(StringResources.yugo_passed)
                Text(message, color = MaterialTheme.colors.onPrimary, style = body1Regular)
            }
        }
        ButtonScreen(
            null,
            null,
            null,
            {},
            "\ud655\uc778",
            null,
            false,
            false,
            {
                // Keyed on the stable State holder, so the lambda keeps its identity across
                // recompositions while still calling the current onConfirm.
                val onButtonClick = remember(updatedOnConfirm) { { updatedOnConfirm.value() } }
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
