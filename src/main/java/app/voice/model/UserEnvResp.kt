/*
 * Carries a parsed user-environment reply: an update-time string plus optional nested settings,
 * null when absent.
 */
package app.voice.model

import com.google.gson.annotations.SerializedName

data class UserEnvResp(
    @SerializedName("last_update_time")
    val lastUpdateTime: String = "",

    @SerializedName("env")
    val env: UserEnvironmentResp? = null
)
