package app.parking.filter

import m3.Color

data class PriceItemBadge(
    val text: String,
    val textColor: Color,
    val backgroundColor: Color,
    val isDisable: Boolean
)
