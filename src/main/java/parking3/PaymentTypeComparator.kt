package parking3

// Higher rank first
@JvmField val PaymentTypeComparator = compareByDescending<ParkingLot.SeasonItem> {
	// Any value other than SINGLE or REGULAR ranks 0, tying with the rest.
	when (it.paymentType)
	{
		ParkingLot.SeasonItem.PaymentType.SINGLE -> 2
		ParkingLot.SeasonItem.PaymentType.REGULAR -> 1
		else -> 0
	}
}
