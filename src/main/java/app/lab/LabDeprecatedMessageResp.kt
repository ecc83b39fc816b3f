package app.lab

import com.google.gson.annotations.SerializedName as c_2

/**
 * Only os and version are declared non-null; every other field may be null.
 */
data class LabDeprecatedMessageResp(

    @c_2("keys")
    val keys: List<String>?,

    @c_2("title")
    val title: String?,

    @c_2("msg")
    val msg: String?,

    @c_2("end_date")
    val endDate: String?,

    @c_2("os")
    val os: List<String>,

    @c_2("version")
    val version: List<String>
)
