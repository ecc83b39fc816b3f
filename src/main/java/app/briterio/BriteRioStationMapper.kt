/*
 * Builds a station using the first charger's masked image URL.
 */
package app.briterio

import app.electro.model2.EvbeLioResp

fun EvbeLioResp.toBriteRioStation(): BriteRioStation {
    var imageUrl = meta_chargers?.firstOrNull()?.masking_image_url
    // The literal text null also means no image.
    if (imageUrl == "null") {
        imageUrl = null
    }
    return BriteRioStation(
        this.id,
        this.name,
        imageUrl
    )
}
