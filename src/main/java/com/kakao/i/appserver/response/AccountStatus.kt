/*
 * Holds an account's list of meta applications, each with a name, a display name and a
 * registration flag, read from snake_case JSON keys through Gson's SerializedName mappings.
 */
package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName

data class AccountStatus(
    @SerializedName("meta_applications")
    var metaApplications: List<MetaApplication> = emptyList()
) : ApiResult() {
    data class MetaApplication(
        @SerializedName("name")
        var name: String,

        @SerializedName("display_name")
        var displayName: String,

        @SerializedName("registration")
        var registration: Boolean = false
    ) : ApiResult()
}
