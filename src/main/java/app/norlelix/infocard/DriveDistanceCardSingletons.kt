/*
 * Holds one composable lambda showing a distance card filled with fixed sample figures and, below
 * it, the not-registered distance card; neither click handler does anything.
 */
package app.norlelix.infocard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import app.drive.ui.ReportState.Content.ReportInfo
import androidx.compose.ui.Alignment

internal object DriveDistanceCardSingletons {

    /**
     * The distance card with sample figures, then the not-registered card.
     */
    val lambda1: @Composable (() -> Unit) = @Composable {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // isBefore is false here, and the before-month and current-month figures are both
                // 300L, so the card gets equal values for the two months.
                DriveDistanceCard(
                    isBefore = false,
                    drivingDistance = ReportInfo(
                        averageData = 5L,
                        beforeMonthData = 300L,
                        currentMonthData = 300L,
                        currentMonth = 10
                    ),
                    onClick = {}
                )
                DriveDistanceNotRegisteredCard(0L) {}
            }
    }
}
