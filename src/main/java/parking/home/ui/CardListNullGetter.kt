package parking.home.ui

import parking3.ParkingLot

class CardListNullGetter(
    private val lots: List<ParkingLot>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Reads the item at the index; no content type is given.
        this.lots[index]
        // Indexing throws for an out-of-range index before null is returned.
        return null
    }
}
