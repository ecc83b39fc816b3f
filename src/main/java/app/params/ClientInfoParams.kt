/*
 * Gson request body describing the client with four required strings, where sdkVersion is written
 * under the snake_case key sdk_version.
 */
package app.params

import com.google.gson.annotations.SerializedName

data class ClientInfoParams(
    @SerializedName("client")
    val client: String,
    @SerializedName("version")
    val version: String,
    @SerializedName("sdk_version")
    val sdkVersion: String,
    @SerializedName("status")
    val status: String
)
