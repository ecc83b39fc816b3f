package terms

import app.parking.model.VerticalUserAgreement

/**
 * One agreement row of the valet register screen. isChecked is toggled in place by the screen.
 */
data class TermItem(
    val code: String,
    val required: Boolean?,
    val title: String,
    val landingUrl: String?,
    var isChecked: Boolean = false
)

fun VerticalUserAgreement.toValetRegisterTermContentItem() = TermItem(
    code = code,
    required = required,
    title = title,
    landingUrl = url
)
