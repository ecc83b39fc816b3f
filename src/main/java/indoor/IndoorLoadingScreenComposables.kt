/*
 * Holds a composable lambda that shows IndoorLoadingContent for the mock parking lot inside a
 * full-size box.
 */
package indoor

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.indoor2.ParkingLotInfo

private val indoorLoadingContentSample = @Composable {
    // The box fills the space it is given and pins the content to its top-start corner.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        IndoorLoadingContent(
            parkingLotInfo = ParkingLotInfo.mock()
        )
    }
}
