/*
 * Gson-mapped record of one vertical code, holding a Long userMappingId of the same type as
 * UserMapping.id.
 */
package com.kakao.t.sdk.model

import com.google.gson.annotations.SerializedName

data class VerticalMapping(
    @SerializedName("id")
    val id: Long,
    @SerializedName("vertical_code")
    val verticalCode: String,
    @SerializedName("user_mapping_id")
    val userMappingId: Long
)
