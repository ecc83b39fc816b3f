/*
 * Keeps one composable lambda in an object and draws the rank and place cards on the bg2 palette
 * colour. Three report views follow them: not registered, loading and error.
 */
package norlelix.content

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.design.typography.DesignColorPalette
import app.drive.ui.ReportState
import app.norlelix.infocard.DrivePlaceCard
import app.norlelix.infocard.DriveRankCard

internal object DriveInfoReportContentSingletons {
  // Sample cards and report states of the drive info section, stacked in one column.
  internal val lambda1: @Composable (() -> Unit) = @Composable {
    Column(
      modifier = Modifier.background(DesignColorPalette.bg2),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start
    ) {

      // The rank card gets a null rank.
      DriveRankCard(rank = null, onClick = { })
      // The place card gets a count of 0 and an empty list.
      DrivePlaceCard(isBefore = true, drivingInfo = ReportState.Content.VisitPlaceInfo(0, listOf()), onClick = { })
      // NotRegistered is built from two positional numbers, 200 and 2000.
      DriveInfoReportContent(
        driveInfoReport = ReportState.NotRegistered(200,2000),
        onClick = { },
      )
      DriveInfoReportContent(
        driveInfoReport = ReportState.Loading,
        onClick = { },
      )
        // The error view takes no arguments.
        DriveInfoReportError()
    }
  }
}
