/*
 * Agreement entry with a code and a title; required and url may be null.
 */
package app.parking.model

data class VerticalUserAgreement(
    val code: String,
    val required: Boolean?,
    val title: String,
    val url: String?
)
