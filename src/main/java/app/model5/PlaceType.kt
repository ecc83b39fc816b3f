/*
 * Gson-mapped place status: open, break-time and holiday flags with their text, charger details
 * and an indoor-navigation flag.
 */
package app.model5

import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so Kotlin emits a no-argument constructor, and keys missing from
 * the JSON keep these defaults rather than null.
 */
data class PlaceType(
    @SerializedName("is_open")
    val isOpen: Boolean = false,
    @SerializedName("open_hour")
    val openHour: String = "",
    @SerializedName("last_order")
    val lastOrder: String = "",
    @SerializedName("break_time")
    val breakTime: String = "",
    @SerializedName("is_break_time")
    val isBreakTime: Boolean = false,
    @SerializedName("holiday")
    val holiday: String = "",
    @SerializedName("is_holiday")
    val isHoliday: Boolean = false,
    @SerializedName("is_fast_charger")
    val isFastCharger: Boolean = false,
    @SerializedName("charger_connector")
    val chargerConnector: List<ChargerConnector> = emptyList(),
    @SerializedName("connector_list")
    val connectorList: List<String> = emptyList(),
    @SerializedName("is_indoor_navi")
    val isIndoorNavi: Boolean = false
)
