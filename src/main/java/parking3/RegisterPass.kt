/*
 * Immutable record of ids, autopay card key, payment method type, license number and device UUID.
 */
package parking3

data class RegisterPass(
    val id : Int,
    val autopayCardKey: String,
    val paymentMethodType: String,
    val carId: Int,
    val licenseNumber: String,//번호판
    val deviceUuid: String
)
