/*
 * Immutable pair of two counts, total and lots, with data-class equality.
 */
package app.parking8

data class LotOccupancy(
        val total: Int,
        val lots: Int
)
