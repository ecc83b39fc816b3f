/*
 * Holds one composable lambda rendering a place card from a fixed list of three visit places, with
 * a click handler that does nothing.
 */
package app.norlelix.infocard

import androidx.compose.runtime.Composable
import app.drive.ui.ReportState.Content.VisitPlaceInfo
import app.drive.ui.ReportState.Content.VisitPlaceInfo.VisitPlace

internal object DrivePlaceCardSingletons {

    /**
     * The place card with three sample places.
     */
    val lambda1: @Composable (() -> Unit) = @Composable {
            // The first values of the three places, 10, 5 and 5, add up to the totalCount of 20.
            DrivePlaceCard(
                isBefore = true,
                drivingInfo = VisitPlaceInfo(
                    totalCount = 20,
                    visitPlaces = listOf(
                        VisitPlace(10, "#242232", "hello1"),
                        VisitPlace(5, "#FF2232", "hello2"),
                        VisitPlace(5, "#aa2232", "hello3"),
                    )
                ),
                onClick = {}
            )
    }
}
