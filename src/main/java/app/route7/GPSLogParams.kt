/*
 * Wraps a GPS log upload: a mode, time and distance, plus a mutable list of samples that starts
 * empty and can be appended to.
 */
package app.route7

import com.google.gson.annotations.SerializedName

/**
 * @param mode 경로: "route", 안전운전: "safety"
 */
data class GPSLogParams(
    @SerializedName("mode") val mode: String,
    @SerializedName("time") val time: Int,
    @SerializedName("distance") val distance: Int,
    @SerializedName("log") val log: ArrayList<GPSLog> = arrayListOf()
) {
    companion object {
        const val MODE_ROUTE = "route"
        const val MODE_SAFETY = "safety"
    }
}
