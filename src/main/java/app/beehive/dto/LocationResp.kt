package app.beehive.dto

/**
 * Each part is nullable, so a response may carry any subset of place, address and region.
 */
data class LocationResp(
    @json.SerializedName("place") val place: PlaceResp?,
    @json.SerializedName("address") val address: AddressResp?,
    @json.SerializedName("region") val region: RegionResp?
) {
    data class PlaceResp(
        @json.SerializedName("id") val id: String,
        @json.SerializedName("name") val name: String
    )

    data class AddressResp(
        @json.SerializedName("name") val name: String,
        @json.SerializedName("type") val type: String
    )

    /**
     * Only name3 and name4 may be null.
     */
    data class RegionResp(
        @json.SerializedName("fullname") val fullName: String,
        @json.SerializedName("nname") val endName: String,
        @json.SerializedName("nname1") val name1: String,
        @json.SerializedName("nname2") val name2: String,
        @json.SerializedName("nname3") val name3: String?,
        @json.SerializedName("nname4") val name4: String?,
    )
}
