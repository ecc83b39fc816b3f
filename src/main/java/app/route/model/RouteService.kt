/*
 * Maps service ids to route services and says which display types each service applies to.
 */
package app.route.model

import app.car3.DisplayType

enum class RouteService(val id: Int) {
    UNKNOWN(-1),
    COMMON(0),
    SEARCH(1),
    DRIVE(2),
    DELIVERY(3);

    fun isMatchedWith(displayType: DisplayType): Boolean {
        // COMMON matches every display type. SEARCH and DRIVE each match only their own type.
        // DELIVERY and UNKNOWN match none, so they never apply.
        when (this) {
            COMMON -> return true
            SEARCH -> return displayType == DisplayType.KNDisplayType_SEARCH
            DRIVE -> return displayType == DisplayType.KNDisplayType_DRIVE
            else -> return false
        }
    }

    companion object {
        fun fromId(typeId: Int) = when (typeId) {
            COMMON.id -> COMMON
            SEARCH.id -> SEARCH
            DRIVE.id -> DRIVE
            DELIVERY.id -> DELIVERY
            else -> UNKNOWN
        }
    }
}
