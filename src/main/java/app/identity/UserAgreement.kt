/*
 * code and title are never null, while required and url may be absent.
 */
package app.identity

data class UserAgreement(
    val code: String,
    val required: Boolean?,
    val title: String,
    val url: String?,
)
