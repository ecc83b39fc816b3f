/*
 * Callbacks from a trip editor: back, share, swap, adding or removing vias, selecting a trip,
 * expanding or collapsing, and drag-and-drop reordering.
 */
package trip.listener

interface TripEventListener {

    fun onDragStart()

    fun onClickBack()

    fun onClickShare()

    fun onClickSwapTrip()

    fun onClickRemoveVia(position: Int, yugoDisable: Boolean = false)

    fun onClickAddVia()

    fun onClickTrip(position: Int)

    fun onClickTripExpandHandle()

    fun onClickTripCollapseHandle()

    fun onDropTrip(prePosition: Int, curPosition: Int)
}
