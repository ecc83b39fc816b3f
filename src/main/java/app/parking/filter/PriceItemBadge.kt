/*
 * Display data for a price-item badge: label, colors and a disabled flag.
 */
package app.parking.filter

import androidx.compose.ui.graphics.Color

data class PriceItemBadge(
    val text: String,
    val textColor: Color,
    val backgroundColor: Color,
    val isDisable: Boolean
)
