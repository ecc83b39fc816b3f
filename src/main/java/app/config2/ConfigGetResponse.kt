/*
 * Pairs the same three nullable identifiers as the request with a Config that defaults to a fresh
 * instance.
 */
package app.config2

import com.google.gson.annotations.SerializedName

data class ConfigGetResponse(
    @SerializedName("transId")
    var transId: String? = null,
    @SerializedName("userId")
    var userId: String? = null,
    @SerializedName("driveId")
    var driveId: String? = null,
    @SerializedName("config")
    var config: Config = Config()
)
