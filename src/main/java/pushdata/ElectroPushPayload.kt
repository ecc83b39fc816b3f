package pushdata

import com.google.gson.annotations.SerializedName

/** The JSON body of an EV-charging push; toRenmeNo turns it into a RenmeNoMessage. */
data class ElectroPushPayload(
    @SerializedName("title")
    val title: String = "",
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("bookingId")
    val bookingId: Int? = null,
    @SerializedName("pickStatus")
    val pickStatus: String? = null,
    @SerializedName("presentation")
    val presentation: Boolean? = null,
)
