package app.lab

import com.google.gson.annotations.SerializedName as c_2

/**
 * The laboratory's deprecation notice as the server sends it: the lab keys it concerns, its text,
 * the date it ends on, and the OS and app versions it is shown on. Every field may be missing.
 */
data class LabDeprecatedMessage2(
    @c_2("keys") val keys: List<String>? = null,
    @c_2("title") val title: String? = null,
    @c_2("msg") val msg: String? = null,
    @c_2("end_date") val endDate: String? = null,
    @c_2("os") val os: List<String> = emptyList(),
    @c_2("version") val version: List<String> = emptyList(),
)
