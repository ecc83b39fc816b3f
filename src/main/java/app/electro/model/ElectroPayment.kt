/*
 * Payment data with a method and pay key; only couponId is nullable.
 */
package app.electro.model

data class ElectroPayment(
    val id: Int,
    val method: String,
    val payKey: String,
    val couponId: Int?,
    val tpointUseFlag: Boolean,
)
