package app.voice.model

import com.google.gson.annotations.SerializedName

/**
 * The map settings of the user environment, as strings that DriveSettingsMapper converts; iviMap
 * holds the in-vehicle (car display) map's own scale and text size.
 */
data class MapEnv(
    @SerializedName("build_3d")
    val build3d: String? = null,

    @SerializedName("night_mode")
    val nightMode: String? = null,

    @SerializedName("scale")
    val scale: String? = null,

    @SerializedName("text_size")
    val textSize: String? = null,

    @SerializedName("view_type")
    val viewType: String? = null,

    @SerializedName("ivi_map")
    val iviMap: IviMap? = null,
)

/** The response's map settings have the same shape as those sent. */
typealias MapEnvironment = MapEnv
