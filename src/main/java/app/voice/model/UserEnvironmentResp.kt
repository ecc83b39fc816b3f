package app.voice.model

import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so Gson builds the object through the no-arg constructor and absent
 * keys keep these defaults. JSON keys do not always match property names: routeTrafficDisplay
 * reads "path", and "eventUse" is camelCase. A property rename must keep its SerializedName value.
 */
data class UserEnvironmentResp(
    @SerializedName("vehicle")
    val vehicle: VehicleInfo? = null,

    @SerializedName("orientation")
    val orientation: String = "",

    @SerializedName("center_dir")
    val centerDir: String = "",

    @SerializedName("dest_dir")
    val destDir: String = "",

    @SerializedName("traffic_display")
    val trafficDisplay: String = "",

    @SerializedName("path")
    val routeTrafficDisplay: String = "",

    @SerializedName("rg_image")
    val rgImage: String = "",

    @SerializedName("navi_widget")
    val naviWidget: String? = null,

    @SerializedName("volume")
    val volume: Int? = null,

    @SerializedName("auto_volume")
    val autoVolume: String = "",

    @SerializedName("auto_safety")
    val autoSafety: String = "",

    @SerializedName("blackbox")
    val blackbox: String = "",

    @SerializedName("dynamic_route")
    val dynamicRoute: String = "",

    @SerializedName("background")
    val background: String = "",

    @SerializedName("multi_route")
    val multiRoute: String = "",

    @SerializedName("expressway_mode")
    val expresswayMode: String = "",

    @SerializedName("cits")
    val cits: String = "",

    @SerializedName("kakao_i")
    val telteVio: String = "",

    @SerializedName("map_env")
    val mapEnv: MapEnvironment? = null,

    @SerializedName("rg_theme")
    val rgTheme: String? = null,

    @SerializedName("acc_dist")
    val accDist: Int = 0,

    @SerializedName("month_dist")
    val monthDist: Int = 0,

    @SerializedName("snd_dlc_id")
    val sndDlcId: String = "",

    @SerializedName("car_dlc_id")
    val carDlcId: String = "",

    @SerializedName("push_alert")
    val pushAlert: PushAlertResp? = null,

    @SerializedName("eventUse")
    val eventUse: String = "",

    @SerializedName("voice")
    val voice: EnvVoice? = null,

    @SerializedName("no_voice_caution")
    val noVoiceCaution: String = ""
)
