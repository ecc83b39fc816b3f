/*
 * Immutable appearance data for a parking-pass button: optional icon, label, colors and shape,
 * plus an optional badge and tooltip, each with its own visibility flag.
 */
package app.parking.filter

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape

data class ParkingPassButton constructor(
    val icRes: Int?,
    val text: String,
    val textColor: Color,
    val backgroundShape: Shape,
    val backgroundColor: Color,
    val badge: Badge?,
    val tooltip: Tooltip?
) {
    data class Badge(
        val icRes: Int,
        val anchor: Anchor,
        val isShow: Boolean
    ) {
        /**
         * TopRight is the only anchor defined.
         */
        enum class Anchor {
            TopRight
        }
    }

    data class Tooltip(
        val res: Int,
        val isShow: Boolean
    )
}
