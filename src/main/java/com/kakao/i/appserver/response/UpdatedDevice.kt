/*
 * Gson-mapped ApiResult for a device whose equality rests only on idString and serialNumber.
 * Objects that differ only in status, product type or profile compare equal and share a hash,
 * while toString still prints every field.
 */
package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName

data class UpdatedDevice(
    @SerializedName("id_string")
        var idString: String? = null,
    @SerializedName("serial_number")
        var serialNumber: String? = null,
    @SerializedName("product_type_id")
        var productTypeId: Long = 0L,
    @SerializedName("product_type")
        var productType: Device.ProductType? = null,
    @SerializedName("status")
        var status: Int = 0,
    @SerializedName("registered_at")
        var registeredAt: Long = 0L,
    @SerializedName("profile")
        var deviceProfile: Device.DeviceProfile
) : ApiResult() {

    /**
     * Needs the exact same runtime class, and two null keys count as a match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as UpdatedDevice
        if (idString != other.idString) return false
        if (serialNumber != other.serialNumber) return false

        return true
    }

    /**
     * Combines the same two keys with 31, null as 0, so objects that are equal get equal hashes.
     */
    override fun hashCode(): Int {
        var result = idString?.hashCode() ?: 0
        result = 31 * result + (serialNumber?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "UpdatedDevice(idString=$idString, serialNumber=$serialNumber, productTypeId=$productTypeId, productType=$productType, status=$status, registeredAt=$registeredAt, deviceProfile=$deviceProfile)"
    }
}
