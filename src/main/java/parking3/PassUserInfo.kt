/*
 * Serializable record of ids, card key, validity flag and nested payment display details.
 */
package parking3

import java.io.Serializable

data class PassUserInfo(
    val id: Int,
    val carId: Int,
    val cardKey: String,
    val isValid: Boolean,
    val payment: PassUserInfoPayment
) : Serializable {
    /**
     * Must stay Serializable so the enclosing PassUserInfo serializes along with it.
     */
    data class PassUserInfoPayment(
        val displayName: String,
        val imageUrl: String
    ) : Serializable
}
