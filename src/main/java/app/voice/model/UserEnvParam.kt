package app.voice.model

import com.google.gson.annotations.SerializedName

/**
 * 사용자 환경 설정 파라미터.
 */
data class UserEnvParam(
    /** 차량 관련 설정 */
    @SerializedName("vehicle")
    val vehicle: EnvVehicleParam? = null,

    @SerializedName("orientation")
    val orientation: String? = null,

    @SerializedName("no_voice_caution")
    val noVoiceCaution: String? = null,

    @SerializedName("center_dir")
    val centerDir: String? = null,

    @SerializedName("no_voice_direction")
    val noVoiceDirection: String? = null,

    @SerializedName("dest_dir")
    val destDir: String? = null,

    @SerializedName("traffic_display")
    val trafficDisplay: String? = null,

    @SerializedName("path")
    val routeTrafficDisplay: String? = null,

    @SerializedName("no_voice_reroute")
    val noVoiceReroute: String? = null,

    @SerializedName("rg_image")
    val rgImage: String? = null,

    @SerializedName("navi_widget")
    val naviWidget: String? = null,

    @SerializedName("volume")
    val volume: Int? = null,

    @SerializedName("auto_volume")
    val autoVolume: String? = null,

    @SerializedName("auto_safety")
    val autoSafety: String? = null,

    @SerializedName("blackbox")
    val blackbox: String? = null,

    @SerializedName("dynamic_route")
    val dynamicRoute: String? = null,

    @SerializedName("multi_route")
    val multiRoute: String? = null,

    @SerializedName("expressway_mode")
    val expresswayMode: String? = null,

    @SerializedName("cits")
    val cits: String? = null,

    @SerializedName("no_voice_bump")
    val noVoiceBump: String? = null,

    @SerializedName("no_voice_buslane")
    val noVoiceBuslane: String? = null,

    @SerializedName("kakao_i")
    val telteVio: String? = null,

    @SerializedName("map_env")
    val mapEnv: MapEnv? = null,

    @SerializedName("rg_theme")
    val rgTheme: String? = null,

    @SerializedName("push_alert")
    val pushAlert: PushAlertResp? = null,

    @SerializedName("eventUse")
    val eventUse: String? = null,

    /** 목소리 설정 */
    @SerializedName("voice")
    val voice: EnvVoiceParam? = null
)
