/*
 * Copies seasonCode, estimatedDay and price unchanged from the estimated-price response into its
 * domain type.
 */
package mapper3

import parking.garrivex.GarriVexEstimatedPriceResp
import parking3.GarriVexEstimatedPrice

fun GarriVexEstimatedPriceResp.toDomain(): GarriVexEstimatedPrice = GarriVexEstimatedPrice(
    seasonCode = this@toDomain.seasonCode,
    estimatedDay = this@toDomain.estimatedDay,
    price = this@toDomain.price
)
