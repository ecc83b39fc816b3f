/*
 * Gson-mapped search response holding a place that may be null and a required address, with fields
 * named as in the annotations.
 */
package app.poi.model2

import com.google.gson.annotations.SerializedName

data class LocationSearchRespModel(
    @SerializedName("place")
    val place: Place?,

    @SerializedName("address")
    val address: Address
) {
    data class Place(
        @SerializedName("id")
        val id: String,

        @SerializedName("name")
        val name: String
    )

    data class Address(
        @SerializedName("type")
        val type: String,

        @SerializedName("name")
        val name: String
    )
}
