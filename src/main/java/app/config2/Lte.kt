/*
 * Holds one LTE cell's readings as Gson-mapped fields, each defaulting to zero.
 */
package app.config2

import com.google.gson.annotations.SerializedName

data class Lte(
    @SerializedName("ci") var ci: Long = 0L,
    @SerializedName("rsrp") var rsrp: Double = 0.0,
    @SerializedName("earfcn") var earfcn: Int = 0,
    @SerializedName("pci") var pci: Int = 0,
)
