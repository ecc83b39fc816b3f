/*
 * Holds settings that Gson maps to and from JSON. Every field has a default, so keys missing from
 * the JSON keep those defaults.
 */
package app.config2

import com.google.gson.annotations.SerializedName

data class FinConfig(
    //初始位置半径
    @SerializedName("startPositionRadius")
    var startPositionRadius: Int = 50,

    //LTE更新频率
    @SerializedName("lteUpdateRate")
    var lteUpdateRate: Int = 1000,

    //是否请求关闭Wi-Fi
    @SerializedName("requestDisableWifi")
    var requestDisableWifi: Boolean = true
)
