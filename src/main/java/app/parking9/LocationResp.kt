/*
 * Gson model of a location lookup result: an optional place with an id and name, and an optional
 * address with a type and a name.
 */
package app.parking9

import com.google.gson.annotations.SerializedName

data class LocationResp(
        @SerializedName("place") val place: Place?,
        @SerializedName("address") val address: Address?
) {
    data class Address(
            @SerializedName("type") val type: String,
            @SerializedName("name") val name: String?
    )

    data class Place(
            @SerializedName("id") val id: String,
            @SerializedName("name") val name: String
    )
}
