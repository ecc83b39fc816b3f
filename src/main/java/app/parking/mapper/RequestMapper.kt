/*
 * Builds the outgoing request, joining the coordinate into one "latitude,longitude" string and
 * sending howOften as its value.
 */
package app.parking.mapper

import app.parking4.ProductRequest

fun app.product.model.ProductRequest.toRequest(): ProductRequest = ProductRequest(
    address = address,
    coord = coord.let { "${it.latitude},${it.longitude}" },
    howOften = howOften.value,
    opinion = opinion,
    poiId = poiId,
)
