/*
 * Maps a group's name, display name and tag from JSON as an ApiResult subtype.
 */
package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName

data class MetaApplicationGroup(
        @SerializedName("name")
        var name: String,
        @SerializedName("display_name")
        var displayName: String,
        @SerializedName("tag")
        var tag: String
) : ApiResult()
