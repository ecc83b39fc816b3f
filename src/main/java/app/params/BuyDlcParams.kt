/*
 * Gson request body with one id; the default lets it be built with no arguments.
 */
package app.params

import com.google.gson.annotations.SerializedName

data class BuyDlcParams(
    @SerializedName("id")
    val id: String = ""
)
