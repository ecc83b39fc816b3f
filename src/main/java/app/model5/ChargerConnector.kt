/*
 * Gson fills id, type and status, and each has a default, so Kotlin callers may omit any of them.
 */
package app.model5

import com.google.gson.annotations.SerializedName

data class ChargerConnector(
    @SerializedName("id")
    val id: String = "",

    @SerializedName("type")
    val type: String = "",

    @SerializedName("status")
    val status: String = ""
)
