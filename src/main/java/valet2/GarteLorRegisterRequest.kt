package valet2

import com.google.gson.annotations.SerializedName as c_2

/**
 * Only id has no default, so callers must pass it, even as null.
 */
data class GarteLorRegisterRequest(
    @c_2("id")
    val id: Int?,
    @c_2("plate_number")
    val plateNumber: String? = null,
    @c_2("method")
    val method: String? = null,
    @c_2("pay_key")
    val pay_key: String? = null
)
