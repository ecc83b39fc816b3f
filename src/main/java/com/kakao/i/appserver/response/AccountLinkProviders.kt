package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName as c_2

data class AccountLinkProviders(
    @c_2("contents") var providers: List<Provider>
) : ApiResult() {

    /**
     * Name and path are required, while display name and icon may be null.
     */
    data class Provider(
        @c_2("name") var name: String,
        @c_2("path") var path: String,
        @c_2("display_name") var displayName: String? = null,
        @c_2("icon_url") var icon: String? = null
    )

    /**
     * Fixed provider names kept as constants.
     */
    companion object {
        const val MELON = "melon"
        const val TALK = "talk"
    }
}
