package com.kakao.t.sdk.model

import com.google.gson.annotations.SerializedName as c_2

/**
 * userMappingId has the same Long type as UserMapping.id.
 */
data class VerticalMapping(
    @c_2("id")
    val id: Long,
    @c_2("vertical_code")
    val verticalCode: String,
    @c_2("user_mapping_id")
    val userMappingId: Long
)
