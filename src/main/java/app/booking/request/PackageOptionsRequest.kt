/*
 * Gson request body with a single verticalCode field under the same key.
 */
package app.booking.request

import com.google.gson.annotations.SerializedName

data class PackageOptionsRequest(
    @SerializedName("verticalCode") val verticalCode: String,
)
