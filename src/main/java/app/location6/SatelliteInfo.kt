/*
 * Gson model of one satellite's status inside a GNSS snapshot, with each key spelled like its
 * property.
 */
package app.location6

import com.google.gson.annotations.SerializedName

class SatelliteInfo {
    @SerializedName("azimuthDegrees") var azimuthDegrees: Int = 0
    @SerializedName("baseBandCn0DbHz") var baseBandCn0DbHz: Double = 0.0
    @SerializedName("carrierFrequencyHz") var carrierFrequencyHz: Int = 0
    @SerializedName("cn0DbHz") var cn0DbHz: Double = 0.0
    @SerializedName("constellationType") var constellationType: Int = 0
    @SerializedName("elevationDegrees") var elevationDegrees: Int = 0
    @SerializedName("svid") var svid: Int = 0
    /**
     * The default is true, so a satellite whose JSON omits this key counts as used in the fix.
     */
    @SerializedName("usedInFix") var usedInFix: Boolean = true
}
