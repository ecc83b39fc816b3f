/*
 * Gson-mapped notice about deprecated lab features; keys, title, message and end date may be
 * absent, while the os and version lists are declared non-nullable.
 */
package app.lab

import com.google.gson.annotations.SerializedName

data class LabDeprecatedMessageResp(

    @SerializedName("keys")
    val keys: List<String>?,

    @SerializedName("title")
    val title: String?,

    @SerializedName("msg")
    val msg: String?,

    @SerializedName("end_date")
    val endDate: String?,

    @SerializedName("os")
    val os: List<String>,

    @SerializedName("version")
    val version: List<String>
)
