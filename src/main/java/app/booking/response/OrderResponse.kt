package app.booking.response

import com.google.gson.annotations.SerializedName as c_2

/**
 * The answer to an order: the id of the ordered package, which the package booking then uses.
 */
data class OrderResponse(
    @c_2("package_id")
    val packageId: String,
)
