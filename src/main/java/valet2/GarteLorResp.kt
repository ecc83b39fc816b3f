/*
 * Models one registered plate record that Gson reads, mapping snake_case keys onto camelCase
 * properties.
 */
package valet2

import com.google.gson.annotations.SerializedName

/**
 * Only id is non-nullable, and registered_at stays a raw string with no date parsing here.
 */
data class GarteLorResp(
    @SerializedName("id")
    val id: Int,
    @SerializedName("plate_number")
    val plateNumber: String? = null,
    @SerializedName("user_id")
    val userId: String? = null,
    @SerializedName("payment_method_type")
    val paymentMethodType: String? = null,
    @SerializedName("payment_method_id")
    val paymentMethodId: String? = null,
    @SerializedName("registered_at")
    val registeredAt: String? = null
)
