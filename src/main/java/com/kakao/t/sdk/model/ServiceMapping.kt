/*
 * Gson-mapped result that pairs one user mapping with a list of vertical mappings.
 */
package com.kakao.t.sdk.model

import com.google.gson.annotations.SerializedName

data class ServiceMapping(
    @SerializedName("user_mapping")
    val userMapping: UserMapping,
    @SerializedName("mapping_verticals")
    val mappingVerticals: List<VerticalMapping>
)
