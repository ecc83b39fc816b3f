package com.kakao.t.sdk.model

import com.google.gson.annotations.SerializedName as c_2

/**
 * Holds one user mapping and a list of verticals, and the list type allows it to be empty.
 */
data class ServiceMapping(
    @c_2("user_mapping")
    val userMapping: UserMapping,
    @c_2("mapping_verticals")
    val mappingVerticals: List<VerticalMapping>
)
