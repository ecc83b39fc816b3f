/*
 * Holds a composable lambda that renders IndoorBottomContent with fixed daytime, non-portrait,
 * non-parking values and no-op click handlers.
 */
package indoor

import androidx.compose.runtime.Composable

private val indoorBottomContentSample = @Composable {
    IndoorBottomContent(
        isNight = false,
        isPortrait = false,
        isParking = false,
        bottomInfo = "B2 블루존",
        onClickMenu = { },
        onClickFinish = { },
        onClickSafety = { },
    )
}
