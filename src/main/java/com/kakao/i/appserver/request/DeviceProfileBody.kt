/*
 * Mutable request body for device profile settings: every property is nullable and starts null, so
 * a caller sets only the values it has before serialization.
 */
package com.kakao.i.appserver.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class DeviceProfileBody {
    @SerializedName("name")
    var name: String? = null

    @SerializedName("timezone_code")
    var timeZoneCode: String? = null

    @SerializedName("tone_type_id")
    var toneTypeId: Int? = null

    @SerializedName("voice_type_id")
    var voiceTypeId: Int? = null

    @SerializedName("wu_sensitivity")
    var wuSensitivity: Int? = null

    @SerializedName("wuw")
    var wuw: String? = null
}
