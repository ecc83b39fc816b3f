/*
 * Maps the display_name field of a quick button setting reply onto displayName.
 */
package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName

data class QuickButtonSettingResponse(
    @SerializedName("display_name") val displayName: String
) : ApiResult()
