/*
 * Describes a location by optional place, address and region plus a required WGS84 point, and
 * derives display text from them. placeName prefers the place name and otherwise falls back to
 * addressName. addressName uses the address only when its type is ROAD or JIBUN, and otherwise
 * returns NO_ADDRESS_STR.
 */
package app.data

import app.config.server.GeoPoint

data class Location2(
        val place: Place2?,
        val address: Address?,
        val region: Region?,
        val wgs84: GeoPoint
) {

    data class Place2(
            val id: String,
            val name: String
    )

    data class Address(val name: String, val type: AddressType) {
        enum class AddressType {
            ROAD,
            JIBUN,
            REGION
        }
    }

    data class Region(
            val fullName: String,
            val endName: String,
            val name1: String,
            val name2: String,
            val name3: String?,
            val name4: String?
    )

    fun isAddressAvailable(): Boolean =
            address != null && (address.type == Address.AddressType.ROAD || address.type == Address.AddressType.JIBUN)

    /**
     * The exact negation of isAddressAvailable, so a REGION-type address also counts as no
     * address.
     */
    fun noAddress(): Boolean = address == null || !isAddressAvailable()

    val placeName: String
        get() = place?.name ?: addressName

    val addressName: String
        get() = if (address == null || !isAddressAvailable()) NO_ADDRESS_STR else address.name

    companion object {
        const val NO_ADDRESS_STR = "주소 정보 없음"
    }
}
