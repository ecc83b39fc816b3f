/*
 * Single domain entry mapped field by field from JSON; name and recommendationList must be given,
 * while the rest have defaults, such as 0 for id and position and false for both badges, with
 * on_icon_url and off_icon_url stored as iconUrlOn and iconUrlOff.
 */
package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName

data class Domain(
    @field:SerializedName("id") var id: Int = 0,
    @field:SerializedName("name") var name: String,
    @field:SerializedName("label") var label: String? = null,
    @field:SerializedName("recommendation_list") var recommendationList: List<Recommend>,
    @field:SerializedName("position") var position: Int = 0,
    @field:SerializedName("on_icon_url") var iconUrlOn: String? = null,
    @field:SerializedName("off_icon_url") var iconUrlOff: String? = null,
    @field:SerializedName("coming_soon") var comingSoon: Boolean = false,
    @field:SerializedName("new_badge") var newBadge: Boolean = false
) : ApiResult()
