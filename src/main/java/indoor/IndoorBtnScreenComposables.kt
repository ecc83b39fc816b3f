/*
 * Holds a composable lambda that renders IndoorBtnContent in daytime, non-parking mode.
 */
package indoor

import androidx.compose.runtime.Composable

private val indoorBtnContentSample = @Composable {
    IndoorBtnContent(
        isNight = false,
        isParking = false,
    )
}
