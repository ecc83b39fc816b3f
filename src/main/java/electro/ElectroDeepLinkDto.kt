/*
 * Holds a deep link read from JSON by Gson; every field is nullable, so any key missing from the
 * payload stays null.
 */
package electro

import com.google.gson.annotations.SerializedName

data class ElectroDeepLinkDto(
    @SerializedName("code")
    val code: String?,

    @SerializedName("page")
    val page: String?,

    @SerializedName("coordType")
    val coordType: String?,

    @SerializedName("x")
    val x: Double?,

    @SerializedName("y")
    val y: Double?,

    @SerializedName("keyword")
    val keyword: String?,

    @SerializedName("id")
    val id: String?,
    @SerializedName("ref")
    val ref: String?
)
