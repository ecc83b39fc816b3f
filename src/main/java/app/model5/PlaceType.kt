package app.model5

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field has a default, so a no-argument instance reports closed, no break, no holiday, with
 * empty texts and lists.
 */
data class PlaceType(
    @c_2("is_open")
    val isOpen: Boolean = false,
    @c_2("open_hour")
    val openHour: String = "",
    @c_2("last_order")
    val lastOrder: String = "",
    @c_2("break_time")
    val breakTime: String = "",
    @c_2("is_break_time")
    val isBreakTime: Boolean = false,
    @c_2("holiday")
    val holiday: String = "",
    @c_2("is_holiday")
    val isHoliday: Boolean = false,
    @c_2("is_fast_charger")
    val isFastCharger: Boolean = false,
    @c_2("charger_connector")
    val chargerConnector: List<ChargerConnector> = emptyList(),
    @c_2("connector_list")
    val connectorList: List<String> = emptyList(),
    @c_2("is_indoor_navi")
    val isIndoorNavi: Boolean = false
)
