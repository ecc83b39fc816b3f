/*
 * Groups a timestamped list of Lte cell readings with an operator code for Gson.
 */
package app.config2

import java.util.ArrayList
import com.google.gson.annotations.SerializedName

/**
 * ltes defaults to null rather than an empty list, so readers must handle null.
 */
data class LteInfo(
    @SerializedName("timestamp") var timestamp: Long = 0L,
    @SerializedName("networkOperator") var networkOperator: Int = 0,
    @SerializedName("ltes") var ltes: ArrayList<Lte>? = null,
)
