/*
 * Gson-mapped guide entry whose property names match its JSON keys: type, title, body and icon.
 */
package app.pass.model

import com.google.gson.annotations.SerializedName

data class PassGuideResp(
    @SerializedName("guide_type") val guide_type: String,
    @SerializedName("title") val title: String,
    @SerializedName("body") val body: String,
    @SerializedName("icon") val icon: String,
)
