/*
 * Ranks price items with isGarriVex first, then ticket items, then all others.
 */
package parking3

@JvmField val GarriVexFirstComparator = compareByDescending<ParkingLot.TotalPriced> {
	if (it is ParkingLot.PriceItem) {
		when {
			it.isGarriVex() -> 2; it.isTicketItem() -> 1; else -> 0
		}
	} else 0
}
