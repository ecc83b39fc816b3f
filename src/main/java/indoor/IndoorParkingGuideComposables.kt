/*
 * Holds a fixed daytime parking-guide sample: 10,000 seconds parked, and a pay button that does
 * nothing.
 */
package indoor

import androidx.compose.runtime.Composable

internal object IndoorParkingGuideComposables {

    val lambda_1 = @Composable {
        IndoorParkingGuideContent(
            isNight = false,
            parkingTimeSec = 10_000F,
            onClickPayBtn = { },
        )
    }

}
