/*
 * Describes an AI service by id, name, display name and metadata; every field is nullable, so
 * callers must check each one before use.
 */
package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName

data class AiService(
    @SerializedName("display_name")
    var displayName: String? = null,

    @SerializedName("id")
    var id: String? = null,

    @SerializedName("name")
    var name: String? = null,

    @SerializedName("metadata")
    var metaData: MetaData? = null
) : ApiResult()
