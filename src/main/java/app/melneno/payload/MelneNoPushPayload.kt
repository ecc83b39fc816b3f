package app.melneno.payload

import com.google.gson.annotations.SerializedName

/** The JSON body of a car-insurance push; PushMapper turns it into a MelneNoPush. */
data class MelneNoPushPayload(
    @SerializedName("type")
    val type: String = "",
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("message")
    val message: String? = null,
)
