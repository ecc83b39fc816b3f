package app.lab

import com.google.gson.annotations.SerializedName as c_2

/**
 * start_date and end_date may be absent. user_item defaults to null.
 */
data class FeatureFlagInfoResponse(
    @c_2("key") val key: String,
    @c_2("disable") val disable: Boolean,
    @c_2("version") val appVersion: List<String>,
    @c_2("os") val osVersion: List<String>,
    @c_2("start_date") val startDate: String?,
    @c_2("end_date") val endDate: String?,
    @c_2("user_item") val userCustomItem: Any? = null,
)
