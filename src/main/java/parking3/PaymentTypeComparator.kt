package parking3

// Higher rank first
@JvmField val PaymentTypeComparator = compareByDescending<ParkingLot.SeasonItem> {
	// Any value other than PREPAID or POSTPAID ranks 0, tying with the rest.
	when (it.paymentType)
	{
		ParkingLot.SeasonItem.PaymentType.PREPAID -> 2
		ParkingLot.SeasonItem.PaymentType.POSTPAID -> 1
		else -> 0
	}
}
