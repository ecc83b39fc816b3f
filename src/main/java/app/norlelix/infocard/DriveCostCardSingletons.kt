/*
 * Holds one composable lambda that stacks a cost card with fixed figures above the not-registered
 * cost card, each given a do-nothing handler.
 */
package app.norlelix.infocard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import app.drive.ui.ReportState.Content.ReportInfo
import androidx.compose.ui.Alignment

internal object DriveCostCardSingletons {

    val lambda1: @Composable (() -> Unit) = @Composable {
            // Top arrangement and start alignment place the two cards one under the other, from
            // the top at the start edge.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                DriveCostCard(
                    isBefore = true,
                    drivingCost = ReportInfo(10001, 10000, 10001, 10),
                    onClick = {}
                )
                DriveCostNotRegisteredCard(0L) {}
            }
    }
}
