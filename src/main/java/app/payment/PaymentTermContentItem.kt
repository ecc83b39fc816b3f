/*
 * Holds one payment term shown to the user, with a checked flag. Equality, hash and string form
 * are written out by hand over all five properties.
 */
package app.payment

data class PaymentTermContentItem(
        val code: String,
        val title: String,
        val landingUrl: String? = null,
        val required: Boolean? = null,
        var isChecked: Boolean
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PaymentTermContentItem) return false

        if (code != other.code) return false
        if (title != other.title) return false
        if (landingUrl != other.landingUrl) return false
        if (required != other.required) return false
        // isChecked is mutable and part of equality, so toggling it on an item held in a hash set
        // or used as a map key makes it unfindable there.
        if (isChecked != other.isChecked) return false

        return true
    }

    override fun hashCode(): Int {
        var result = code.hashCode()
        result = 31 * result + title.hashCode()
        // Null optional fields hash as 0.
        result = 31 * result + (landingUrl?.hashCode() ?: 0)
        result = 31 * result + (required?.hashCode() ?: 0)
        result = 31 * result + isChecked.hashCode()
        return result
    }

    override fun toString(): String {
        return "ElectroPaymentTermContentItem(code=$code, title=$title, landingUrl=$landingUrl, required=$required, isChecked=$isChecked)"
    }

}
