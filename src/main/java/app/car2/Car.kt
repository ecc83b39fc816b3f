/*
 * Holds a serializable car record with optional model, manufacturer and an attached error whose
 * presence marks the car as invalid.
 */
package app.car2

import java.io.Serializable

data class Car(
    val id: String,
    val model: Model?,
    val display_name: String?,
    val transmission_type: TransmissionType?,
    val seater: Int?,
    val number: String?,
    val image_url: String? = null,
    val identity_verified: Boolean = false,
    val error: Error?,
    val noModel: Boolean,
    val subDisplayName: String? = null
): Serializable {

    /**
     * A car counts as valid only when no error is attached; any non-null error makes isInvalid
     * return true.
     */
    fun isValid(): Boolean = error == null

    fun isInvalid(): Boolean = !isValid()

    enum class TransmissionType {
        AUTOMATIC,
        MANUAL
    }

    data class Model(
        val id: String,
        val manufacturer: Manufacturer
    ): Serializable

    data class Manufacturer(
        val id: String,
        val name: String
    ): Serializable

    data class Error(
        val message: String,
        val code: ErrorCode
    ): Serializable

    enum class ErrorCode {
        INFO,
        NUMBER
    }
}
