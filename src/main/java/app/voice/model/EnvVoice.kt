/*
 * Holds per-category voice settings as a Gson-mapped data class, each property tied to a
 * snake_case JSON key by @SerializedName so Kotlin names can differ from the wire names.
 */
package app.voice.model

import com.google.gson.annotations.SerializedName

/**
 * Apart from preset, which defaults to "custom", every setting is a nullable string defaulting to
 * null, so callers set only the categories they need and copy() can change one while keeping the
 * rest; hipass is a String here but a Boolean in EnvVehicleParam under the same key.
 */
data class EnvVoice(
    @SerializedName("preset")
    val preset: String = "custom",

    @SerializedName("over_speed")
    val overSpeed: String? = null,

    @SerializedName("alert")
    val alert: String? = null,

    @SerializedName("parking_and_stop")
    val parkingAndStop: String? = null,

    @SerializedName("cutting")
    val cutting: String? = null,

    @SerializedName("shoulder")
    val shoulder: String? = null,

    @SerializedName("bus_lane")
    val busLane: String? = null,

    @SerializedName("designated_lane")
    val designatedLane: String? = null,

    @SerializedName("safety_belt")
    val safetyBelt: String? = null,

    @SerializedName("overweight")
    val overweight: String? = null,

    @SerializedName("poor_loading")
    val poorLoading: String? = null,

    @SerializedName("direction")
    val direction: String? = null,

    @SerializedName("fee")
    val fee: String? = null,

    @SerializedName("hipass")
    val hipass: String? = null,

    @SerializedName("accident")
    val accident: String? = null,

    @SerializedName("child")
    val child: String? = null,

    @SerializedName("bump")
    val bump: String? = null,

    @SerializedName("sharp_turn")
    val sharpTurn: String? = null,

    @SerializedName("steep")
    val steep: String? = null,

    @SerializedName("fog")
    val fog: String? = null,

    @SerializedName("train")
    val train: String? = null,

    @SerializedName("animal")
    val animal: String? = null,

    @SerializedName("frozen_road")
    val frozenRoad: String? = null,

    @SerializedName("sleep")
    val sleep: String? = null,

    @SerializedName("vds")
    val vds: String? = null,

    @SerializedName("rest_area")
    val restArea: String? = null,
)
