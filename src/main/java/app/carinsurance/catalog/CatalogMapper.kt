/*
 * Converts a raw catalog item into the screen's row model, or returns null when code or name is
 * missing so that callers can drop it.
 */
package app.carinsurance.catalog

import app.melneno.MelneNoCatalogItem
import app.carinsurance.catalog.MelneNoCatalogViewModel.CatalogItem
import kotlin.math.ceil

fun MelneNoCatalogItem.toCatalogData(signedMelneNoBookingId : Long, signedMelneNoLeafletCode : String?, isAutoApply : Boolean) : CatalogItem? {
    if(code.isNullOrEmpty() || name.isNullOrEmpty()) return null
    // The price is rounded up to a multiple of 10, so 1231 becomes 1240 and 1230 stays 1230.
    return CatalogItem(
        bookingId = signedMelneNoBookingId,
        code = code,
        iconUrl = iconUrl,
        name = name,
        desc = description,
        estimatedPrice = (ceil((estimatedPrice.toDouble()/10.0))*10).toLong(),
        landingUrl = landingUrl,
        isSigned = code == signedMelneNoLeafletCode,
        checked = isAutoApply
    )
}
