package app.voice.model

import com.google.gson.annotations.SerializedName

/**
 * Scale and text size of the map on the car's display.
 */
data class IviMap(
    @SerializedName("scale")
    val scale: String? = null,

    @SerializedName("text_size")
    val textSize: String? = null,
)
