package com.kakao.i.appserver.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field defaults to null, so an unset field stays null.
 */
@Keep
class DeviceProfileBody {
    @c_2("name")
    var name: String? = null

    @c_2("timezone_code")
    var timeZoneCode: String? = null

    @c_2("tone_type_id")
    var toneTypeId: Int? = null

    @c_2("voice_type_id")
    var voiceTypeId: Int? = null

    @c_2("wu_sensitivity")
    var wuSensitivity: Int? = null

    @c_2("wuw")
    var wuw: String? = null
}
