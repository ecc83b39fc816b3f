/*
 * Models a location response parsed by Gson, made of a place, an address and a region, where the
 * region carries a full name and name levels nname through nname4.
 */
package app.beehive.dto

import com.google.gson.annotations.SerializedName

/**
 * Each part is nullable, so a response may lack any of them.
 */
data class LocationResp(
    @SerializedName("place") val place: PlaceResp?,
    @SerializedName("address") val address: AddressResp?,
    @SerializedName("region") val region: RegionResp?
) {
    data class PlaceResp(
        @SerializedName("id") val id: String,
        @SerializedName("name") val name: String
    )

    data class AddressResp(
        @SerializedName("name") val name: String,
        @SerializedName("type") val type: String
    )

    data class RegionResp(
        @SerializedName("fullname") val fullName: String,
        @SerializedName("nname") val endName: String,
        @SerializedName("nname1") val name1: String,
        @SerializedName("nname2") val name2: String,
        @SerializedName("nname3") val name3: String?,
        @SerializedName("nname4") val name4: String?,
    )
}
