package norlelix.content

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.material.MaterialTheme
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.drive.ui.DriveLogState
import java.util.Date

internal object DriveHistoryContentSingletons {
  // Sample record, empty, loading and error states of the drive history section, stacked in one column.
  internal val lambda1: @Composable (() -> Unit) = @Composable {
    Column(
      modifier = Modifier.background(MaterialTheme.colors.background),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start
    ) {
      // The arguments after name are positional, which Kotlin allows only while id and
      // name stay in their declared places, so reordering the constructor breaks this
      // call. Date() takes the current time on each composition.
      DriveHistoryRecordItem(
        drivingData = DriveLogState.DriveLog(
          id = "1",
          name = "현대 판교점",
          Date(),
          5000,
          3000,
          5000,
          5000,
          null,
          null,
          null,
            isSafetyDrive = true
        ),
        onClick = { },
      )
      DriveHistoryEmpty(
        onClick = { },
      )
      DriveHistoryContent(
        driveHistory = DriveLogState.Loading, onClick = {},
      )
      DriveHistoryError()
    }
  }
}
