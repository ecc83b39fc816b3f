/*
 * Carries a registration request body whose properties Gson maps to snake_case JSON keys; only id
 * has no default.
 */
package valet2

import com.google.gson.annotations.SerializedName

data class GarteLorRegisterRequest(
    @SerializedName("id")
    val id: Int?,
    @SerializedName("plate_number")
    val plateNumber: String? = null,
    @SerializedName("method")
    val method: String? = null,
    @SerializedName("pay_key")
    val pay_key: String? = null
)
