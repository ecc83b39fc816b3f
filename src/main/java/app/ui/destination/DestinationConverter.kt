/*
 * Maps a Destination2 to a widget setting item, filling in a blank name and picking a fallback
 * address.
 */
package app.ui.destination

import app.destination.Destination2
import widget.setting.WidgetSettingDestinationItem

object DestinationConverter {

    /**
     * convert Destination2 to WidgetSettingDestinationItem
     */
    fun convertDestinationModelToWidgetDestinationItem(model: Destination2): WidgetSettingDestinationItem {

        val destinationId = model.destinationId
        // A null display name becomes an empty string.
        val name = model.displayPoiName ?: ""
        // The elvis operator only replaces a null address. An empty address is kept, and a null
        // address with an empty roadAddress falls through to displayPoiName.
        val address = model.address
                ?: if (!model.roadAddress.isNullOrEmpty()) model.roadAddress else model.displayPoiName

        // This requires a non-null result: if address, roadAddress and displayPoiName are all
        // null, the !! throws.
        return WidgetSettingDestinationItem(destinationId, name, address!!)
    }
}
