package app.parking.mapper

import app.parking.remote.ProductRequest

fun app.product.model.ProductRequest.toRequest(): ProductRequest = ProductRequest(
    address = address,
    coordinate = coord.let { "${it.latitude},${it.longitude}" },
    howOften = howOften.value,
    opinion = opinion,
    poiId = poiId,
)
