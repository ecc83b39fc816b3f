/*
 * Base for map items that carry a selection flag alongside MapPlaceItem data.
 */
package app.map.layer

import map.layer2.MapPlaceItem

sealed class SelectablePlace : MapPlaceItem() {

    abstract val isSelected: Boolean
}
