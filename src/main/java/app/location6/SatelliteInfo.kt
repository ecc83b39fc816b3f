package app.location6

import com.google.gson.annotations.SerializedName as c_2

/**
 * usedInFix starts true, while every other field starts at zero.
 */
class SatelliteInfo {
    @c_2("azimuthDegrees") var azimuthDegrees: Int = 0
    @c_2("baseBandCn0DbHz") var baseBandCn0DbHz: Double = 0.0
    @c_2("carrierFrequencyHz") var carrierFrequencyHz: Int = 0
    @c_2("cn0DbHz") var cn0DbHz: Double = 0.0
    @c_2("constellationType") var constellationType: Int = 0
    @c_2("elevationDegrees") var elevationDegrees: Int = 0
    @c_2("svid") var svid: Int = 0
    @c_2("usedInFix") var usedInFix: Boolean = true
}
