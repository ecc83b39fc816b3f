package app.home.bottomsheet

import app.place.PlaceInfo

/**
 * What the home bottom sheet hands back to its host screen.
 */
interface HomeBottomSheetListener {
    /**
     * A long press on a destination row, with the row's title and place.
     */
    fun onDestinationLongPress(title: String, place: PlaceInfo)
}
