package com.kakao.t.sdk.model

import com.google.gson.annotations.SerializedName as c_2

/**
 * id is a Long, while authId and userId are Strings, so don't interchange them.
 */
data class UserMapping(
    @c_2("id")
    val id: Long,
    @c_2("auth_id")
    val authId: String,
    @c_2("user_id")
    val userId: String,
    @c_2("mapping_service_code")
    val mappingServiceCode: String
)
