package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName as c_2

/**
 * Only name and recommendationList lack defaults; numbers default to zero, flags to false.
 */
data class Domain(
    @field:c_2("id") var id: Int = 0,
    @field:c_2("name") var name: String,
    @field:c_2("label") var label: String? = null,
    @field:c_2("recommendation_list") var recommendationList: List<Recommend>,
    @field:c_2("position") var position: Int = 0,
    @field:c_2("on_icon_url") var iconUrlOn: String? = null,
    @field:c_2("off_icon_url") var iconUrlOff: String? = null,
    @field:c_2("coming_soon") var comingSoon: Boolean = false,
    @field:c_2("new_badge") var newBadge: Boolean = false
) : ApiResult()
