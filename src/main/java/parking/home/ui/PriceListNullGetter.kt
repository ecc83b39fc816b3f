package parking.home.ui

import parking3.ParkingLot

class PriceListNullGetter(
    private val items: List<ParkingLot.TotalPriced>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Reads the item at the index; no content type is given.
        this.items[index]
        // An out-of-range index throws above, before null is returned.
        return null
    }
}
