package app.lab

import com.google.gson.annotations.SerializedName

/**
 * The laboratory's deprecation notice as the server sends it: the lab keys it concerns, its text,
 * the date it ends on, and the OS and app versions it is shown on. Every field may be missing.
 */
data class LabDeprecatedMessage2(
    @SerializedName("keys") val keys: List<String>? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("msg") val msg: String? = null,
    @SerializedName("end_date") val endDate: String? = null,
    @SerializedName("os") val os: List<String> = emptyList(),
    @SerializedName("version") val version: List<String> = emptyList(),
)
