package api.response

import com.google.gson.annotations.SerializedName as c_2

/**
 * Only agreedAt, required and url may be null.
 */
data class AgreementResp(
    @c_2("agreed")
    val agreed: Boolean,
    @c_2("agreed_at")
    val agreedAt: String?,
    @c_2("code")
    val code: String,
    @c_2("required")
    val required: Boolean?,
    @c_2("title")
    val title: String,
    @c_2("url")
    val url: String?,
    @c_2("version")
    val version: Int
)
