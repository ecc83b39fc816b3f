package valet.dto

import com.google.gson.annotations.SerializedName

/** The JSON body of a valet push; ValetPushMapper turns it into a ValetPush. */
data class ValetPushPayload(
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("bookingId")
    val bookingId: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("pickStatus")
    val pickStatus: String? = null,
    @SerializedName("plateNumber")
    val plateNumber: String? = null,
    @SerializedName("productId")
    val productId: String? = null,
)
