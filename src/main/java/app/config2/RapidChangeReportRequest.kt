/*
 * Describes one reported event as a body that Gson serializes. It carries identifiers, event type
 * and start time, an optional config version, device details, and raw accelerometer, gyroscope and
 * location samples. Under Gson's default settings, configVersion and any list left null are
 * omitted from the JSON.
 */
package app.config2

import com.google.gson.annotations.SerializedName

data class RapidChangeReportRequest(
    //事件ID
    @SerializedName("transId")
    var transId: String = "",

    //用户id
    @SerializedName("userId")
    var userId: String = "",

    //驾驶id
    @SerializedName("driveId")
    var driveId: String = "",

    //事件类型
    @SerializedName("eventType")
    var eventType: Int = 0,

    //事件开始时间戳
    @SerializedName("startTime")
    var startTime: Long = 0L,

    //配置版本号
    @SerializedName("configVersion")
    var configVersion: Long? = null,

    //设备信息
    @SerializedName("deviceInfo")
    var deviceInfo: DeviceInfo = DeviceInfo(),

    //加速度数据
    @SerializedName("accelerometers")
    var accelerometers: List<Any>? = null,

    //角速度数据
    @SerializedName("gyroscopes")
    var gyroscopes: List<Any>? = null,

    //定位点
    @SerializedName("locations")
    var locations: List<Location2>? = null
)
