/*
 * Immutable data class that pairs a VerticalCode with an ordered list of text lines.
 */
package app.price

import vertical.VerticalCode

data class VerticalPriceInfo(
    val verticalCode: VerticalCode,
    val info: List<String>
)
