/*
 * Holds one registration record; only the integer id is required, and every other field is a
 * nullable string defaulting to null.
 */
package app.valet5

data class GarteLor(
    val id: Int,
    val plateNumber: String? = null,
    val userId: String? = null,
    val paymentMethodType: String? = null,
    val paymentMethodId: String? = null,
    val registeredAt: String? = null,
) {
    override fun toString(): String {
        // Prints every field, with absent ones shown as null.
        return "GarteLor(id=$id, plateNumber=$plateNumber, userId=$userId, paymentMethodType=$paymentMethodType, paymentMethodId=$paymentMethodId, registeredAt=$registeredAt)"
    }
}
