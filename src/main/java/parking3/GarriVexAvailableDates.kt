/*
 * Holds a season code, estimated day, availability flag and date strings.
 */
package parking3

data class GarriVexAvailableDates(
    val seasonCode: String,
    val estimatedDay: String,
    val available: Boolean,
    val availableDates: List<String>
)
