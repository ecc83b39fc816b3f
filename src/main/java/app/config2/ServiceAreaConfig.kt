/*
 * Describes a rectangular service area through minimum and maximum Katec X and Y values, each read
 * from a same-named JSON key.
 */
package app.config2

import com.google.gson.annotations.SerializedName

/**
 * The defaults span X from 100000.0 to 676400.0 and Y from 60000.0 to 697000.0; nothing here keeps
 * each minimum below its maximum.
 */
data class ServiceAreaConfig(
    @SerializedName("serviceKatecXMin")
    var serviceKatecXMin: Double = 100000.0,
    @SerializedName("serviceKatecXMax")
    var serviceKatecXMax: Double = 676400.0,

    @SerializedName("serviceKatecYMin")
    var serviceKatecYMin: Double = 60000.0,
    @SerializedName("serviceKatecYMax")
    var serviceKatecYMax: Double = 697000.0,
){
    override fun toString(): String {
        return "PrefilterConfig(" +
                "serviceKatecXMin=" +
                "$serviceKatecXMin, " +
                "serviceKatecXMax=" +
                "$serviceKatecXMax, " +
                "serviceKatecYMin=" +
                "$serviceKatecYMin, " +
                "serviceKatecYMax=" +
                "$serviceKatecYMax" +
                ")"
    }
}
