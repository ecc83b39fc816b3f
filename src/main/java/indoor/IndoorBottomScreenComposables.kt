package indoor

import androidx.compose.runtime.Composable

/**
 * Preview sample with every flag off and no-op callbacks.
 */
private val indoorBottomContentSample = @Composable {
    IndoorBottomContent(
        isFloorListEnabled = false,
        isExitEnabled = false,
        selectedFId = false,
        parkingLotTitle = "B2 블루존",
        showSearchSheet = { },
        showListSheet = { },
        exit = { },
    )
}
