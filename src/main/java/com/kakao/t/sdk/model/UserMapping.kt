/*
 * Gson-mapped record that ties an auth id to a user id under one mapping service code, keyed by a
 * numeric id.
 */
package com.kakao.t.sdk.model

import com.google.gson.annotations.SerializedName

data class UserMapping(
    @SerializedName("id")
    val id: Long,
    @SerializedName("auth_id")
    val authId: String,
    @SerializedName("user_id")
    val userId: String,
    @SerializedName("mapping_service_code")
    val mappingServiceCode: String
)
