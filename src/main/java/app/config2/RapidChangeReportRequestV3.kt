/*
 * Carries the same event fields as RapidChangeReportRequest but drops userId and the raw
 * accelerometer and gyroscope lists. It sends locations plus a features list instead. Under Gson's
 * default settings, null lists and configVersion are omitted from the JSON.
 */
package app.config2

import com.google.gson.annotations.SerializedName

data class RapidChangeReportRequestV3(
    //事件ID
    @SerializedName("transId")
    var transId: String = "",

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

    //定位点
    @SerializedName("locations")
    var locations: List<Location2>? = null,

    //特征
    @SerializedName("features")
    var features: List<Feature>? = null
)
