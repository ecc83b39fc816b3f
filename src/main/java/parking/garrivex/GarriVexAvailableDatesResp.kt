package parking.garrivex

import com.google.gson.annotations.SerializedName as c_2

/**
 * Fields come from the c_2 keys; availableDates keeps the strings as received, unparsed.
 */
data class GarriVexAvailableDatesResp(
    @c_2("season_code")
    val seasonCode: String,
    @c_2("estimated_day")
    val estimatedDay: String,
    @c_2("available")
    val available: Boolean,
    @c_2("available_dates")
    val availableDates: List<String>
) {
    override fun toString(): String {
        return "GarriVexAvailableDatesResp(seasonCode=$seasonCode, estimatedDay=$estimatedDay, available=$available, availableDates=$availableDates)"
    }
}
