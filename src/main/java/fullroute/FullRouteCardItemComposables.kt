/*
 * Provides composable lambdas that render FullRouteCardItemContent with fixed sample data, plus
 * one that is only an empty spacer. lambda2 uses a summary with distance and cost. lambda4 uses a
 * summary that also carries remaining battery and a remembered flip state. lambda3 and lambda5
 * pass those two lambdas as Surface content, so each card exists both bare and on a Surface
 * background.
 */
package fullroute

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fullroute.LabelStyle2

object FullRouteCardItemComposables {

    /**
     * Draws nothing visible and only fills whatever space its parent allows.
     */
    internal val lambda1 = @Composable {
        Spacer(modifier = Modifier.fillMaxSize())
    }

    internal val lambda2 = @Composable {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart,
        ) {
            // Fixed 148dp height. selected is false and onClickItem is empty, so the card stays
            // unselected when tapped.
            FullRouteCardItemContent(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(148.dp)
                    .align(Alignment.Center),
                selected = false,
                titleBadge = LabelStyle2.EmptyLabel,
                title = "나는 갓이다.",
                outlined = true,
                tag = listOf("가장 빠른"),
                remainingTime = 3000,
                summary = RouteSummary.DefaultSummary(
                    totalDist = 2000,
                    totalCost = 1000
                ),
                subtitle = "400m 정체",
                onClickItem = { }
            )
        }
    }

    /**
     * The card matches lambda2 but is drawn over the Surface's default color and shape.
     */
    internal val lambda3 = @Composable {
        Surface(content = lambda2)
    }

    internal val lambda4 = @Composable {
        // remember keeps the same MutableState across recompositions, starting at false. It is
        // passed as isFlip, so any write to it survives recomposition and recomposes its readers.
        val isCharging = remember { mutableStateOf(false) }
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart,
        ) {
            // Matches lambda2 except the summary, which carries distance, cost, remaining battery
            // and the flip state.
            FullRouteCardItemContent(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(148.dp)
                    .align(Alignment.Center),
                selected = false,
                titleBadge = LabelStyle2.EmptyLabel,
                title = "나는 갓이다.",
                outlined = true,
                tag = listOf("가장 빠른"),
                remainingTime = 3000,
                summary = RouteSummary.TeslaSummary(
                    totalDist = 2000,
                    totalCost = 1000,
                    remainBattery = 75,
                    isFlip = isCharging
                ),
                subtitle = "400m 정체",
                onClickItem = { }
            )
        }
    }

    /**
     * The flip state is remembered inside lambda4, so it is created when this Surface composes
     * that content and dropped when the content leaves composition.
     */
    internal val lambda5 = @Composable {
        Surface(content = lambda4)
    }

}
