/*
 * Value record: nullable id, optional plateNumber, method and pay_key strings.
 */
package app.oblarix

data class GarteLorRegister(
    val id: Int?,
    val plateNumber: String? = null,
    val method: String? = null,
    val pay_key: String? = null,
)
