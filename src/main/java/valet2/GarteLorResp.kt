package valet2

import com.google.gson.annotations.SerializedName as c_2

/**
 * Only id is non-null; all other fields default to null.
 */
data class GarteLorResp(
    @c_2("id")
    val id: Int,
    @c_2("plate_number")
    val plateNumber: String? = null,
    @c_2("user_id")
    val userId: String? = null,
    @c_2("payment_method_type")
    val paymentMethodType: String? = null,
    @c_2("payment_method_id")
    val paymentMethodId: String? = null,
    @c_2("registered_at")
    val registeredAt: String? = null
)
