package parking3

/**
 * Same seasonCode and estimatedDay fields as GarriVexAvailableDates, plus an Int price.
 */
data class GarriVexEstimatedPrice(
            val seasonCode: String,
            val estimatedDay: String,
            val price: Int
)
