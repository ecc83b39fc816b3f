package bratavio

import app.operating.ParkingInfo.FreeParkingItem

/**
 * Key lambda for the free parking list: returns the item's index.
 */
internal object IndexPassthroughLambda : Function2<Int, FreeParkingItem, Any> {
    /**
     * Keys by position only, so equal items still get distinct keys.
     */
    override fun invoke(index: Int, item: FreeParkingItem): Any = index
}
