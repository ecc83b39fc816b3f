/*
 * Turns a five-label reverse geocode result into one address for a two-argument callback. invoke
 * drops the first label, and formatAddress joins the non-null labels that remain with spaces,
 * keeping their order; an error yields a null address.
 */
package app.geocode

import app.error2.ErrorDetails

/**
 * Transforms entry reverse geocode data to return address string
 */
internal class AddressFormatter(private val callback: ((ErrorDetails?, String?) -> Unit)?) : (ErrorDetails?, String?, String?, String?, String?) -> Unit {

    override fun invoke(error: ErrorDetails?, lbl1: String?, lbl2: String?, lbl3: String?, lbl4: String?) {
        // the first label is not part of the address
        formatAddress(error, lbl2, lbl3, lbl4)
    }

    private fun formatAddress(
        error: ErrorDetails?,
        lbl2: String?,
        lbl3: String?,
        lbl4: String?
    ) {
        // Example: with lbl2 null, lbl3 "A" and lbl4 "B" the result is "A B"; with all three null
        // the result is null.
        val output = when {
            error != null -> null
            lbl2 != null && lbl3 != null -> if (lbl4 != null) "$lbl2 $lbl3 $lbl4" else "$lbl2 $lbl3"
            lbl2 != null && lbl4 != null -> "$lbl2 $lbl4"
            lbl2 != null -> lbl2
            lbl3 != null && lbl4 != null -> "$lbl3 $lbl4"
            lbl3 != null -> "$lbl3"
            else -> lbl4
        }

        callback?.invoke(error, output)
    }
}
