/*
 * Gson maps one agreement entry from JSON onto this class.
 */
package api.response

import com.google.gson.annotations.SerializedName

/**
 * agreedAt, required and url may be null; Gson can also leave code or title null when their keys
 * are absent, despite their non-null types.
 */
data class AgreementResp(
    @SerializedName("agreed")
    val agreed: Boolean,
    @SerializedName("agreed_at")
    val agreedAt: String?,
    @SerializedName("code")
    val code: String,
    @SerializedName("required")
    val required: Boolean?,
    @SerializedName("title")
    val title: String,
    @SerializedName("url")
    val url: String?,
    @SerializedName("version")
    val version: Int
)
