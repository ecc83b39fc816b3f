/*
 * One agreement entry; isChecked starts false and required may be null.
 */
package app.agreement

data class AgreementItem(
    val code: String,
    val required: Boolean?,
    val title: String,
    val url: String?,
    val isChecked: Boolean = false
)
