package bratavio

import app.operating.ParkingInfo.FreeParkingItem

/**
 * Applies the key lambda to an index and the item at that index.
 */
class IndexedItemMapper(
    private val content: Function2<Int, FreeParkingItem, Any>,
    private val items: List<FreeParkingItem>
) : Function1<Int, Any> {
    /**
     * Throws IndexOutOfBoundsException when index is outside the range of items.
     */
    override fun invoke(index: Int): Any = content.invoke(index, items[index])
}
