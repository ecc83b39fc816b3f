/*
 * Response listing account-link providers from the contents array, each with a required name and
 * path plus an optional display name and icon URL.
 */
package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName

data class AccountLinkProviders(
    @SerializedName("contents") var providers: List<Provider>
) : ApiResult() {

    data class Provider(
        @SerializedName("name") var name: String,
        @SerializedName("path") var path: String,
        @SerializedName("display_name") var displayName: String? = null,
        @SerializedName("icon_url") var icon: String? = null
    )

    /**
     * String constants for two provider names.
     */
    companion object {
        const val MELON = "melon"
        const val TALK = "talk"
    }
}
