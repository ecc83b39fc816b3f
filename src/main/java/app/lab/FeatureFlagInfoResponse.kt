package app.lab

import com.google.gson.annotations.SerializedName

/**
 * start_date and end_date may be absent. user_item defaults to null.
 */
data class FeatureFlagInfoResponse(
    @SerializedName("key") val key: String,
    @SerializedName("disable") val disable: Boolean,
    @SerializedName("version") val appVersion: List<String>,
    @SerializedName("os") val osVersion: List<String>,
    @SerializedName("start_date") val startDate: String?,
    @SerializedName("end_date") val endDate: String?,
    @SerializedName("user_item") val userCustomItem: Any? = null,
)
