package parking.garrivex

import com.google.gson.annotations.SerializedName

/**
 * Fields come from the SerializedName keys; availableDates keeps the strings as received, unparsed.
 */
data class GarriVexAvailableDatesResp(
    @SerializedName("season_code")
    val seasonCode: String,
    @SerializedName("estimated_day")
    val estimatedDay: String,
    @SerializedName("available")
    val available: Boolean,
    @SerializedName("available_dates")
    val availableDates: List<String>
) {
    override fun toString(): String {
        return "GarriVexAvailableDatesResp(seasonCode=$seasonCode, estimatedDay=$estimatedDay, available=$available, availableDates=$availableDates)"
    }
}
