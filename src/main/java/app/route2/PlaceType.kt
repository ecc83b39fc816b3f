/*
 * Describes a place's opening state, hours, break time, holiday and charger details; every field
 * has a default, so an instance built with no arguments reports closed, no break, no holiday, and
 * empty strings and lists.
 */
package app.route2

/**
 * 장소 영업 및 충전기 정보
 */
data class PlaceType(
    val isOpen: Boolean = false,
    val openHour: String = "",
    val lastOrder: String = "",
    val breakTime: String = "",
    val isBreakTime: Boolean = false,
    val holiday: String = "",
    val isHoliday: Boolean = false,
    val isFastCharger: Boolean = false,
    val chargerConnector: List<ChargerConnector> = listOf(),
    val connectorList: List<String> = listOf(),
    val isIndoorNavi: Boolean = false,
) {
    /**
     * Prints under the label NPPlaceType, listing all eleven properties in declaration order.
     */
    override fun toString(): String {
        return "NPPlaceType(" +
                "isOpen=$isOpen, " +
                "openHour=$openHour, " +
                "lastOrder=$lastOrder, " +
                "breakTime=$breakTime, " +
                "isBreakTime=$isBreakTime, " +
                "holiday=$holiday, " +
                "isHoliday=$isHoliday, " +
                "isFastCharger=$isFastCharger, " +
                "chargerConnector=$chargerConnector, " +
                "connectorList=$connectorList, " +
                "isIndoorNavi=$isIndoorNavi)"
    }
}
