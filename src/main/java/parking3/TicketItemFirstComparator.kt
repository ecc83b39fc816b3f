/*
 * Ranks price items with ticket items first, then isGarriVex items, then all others.
 */
package parking3

@JvmField val TicketItemFirstComparator = compareByDescending<ParkingLot.TotalPriced> {
	if (it is ParkingLot.PriceItem) {
		when {
			// An item passing both checks ranks 2, since isTicketItem is tested first.
			it.isTicketItem() -> 2; it.isGarriVex() -> 1; else -> 0
		}
	} else 0
}
