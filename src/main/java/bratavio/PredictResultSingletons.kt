/*
 * Holds one composable lambda that builds a mock parking state and passes its predicted occupancy
 * list and guide lines to CompositePredictGraph.
 */
package bratavio

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

object PredictResultSingletons {

    internal val lambda1: @Composable() () -> Unit =
        {
            val occupancy = app.parking10.ParkingState.mock()
            CompositePredictGraph(
                modifier = Modifier,
                predicts = occupancy.predictResult.predictList,
                guideLines = occupancy.guideLines
            )
        }

}
