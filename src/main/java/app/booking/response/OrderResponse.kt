package app.booking.response

import com.google.gson.annotations.SerializedName

/**
 * The answer to an order: the id of the ordered package, which the package booking then uses.
 */
data class OrderResponse(
    @SerializedName("package_id")
    val packageId: String,
)
