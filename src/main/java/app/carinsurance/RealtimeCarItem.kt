/*
 * Immutable value for one listed car: names, mileage, price, links and registration year and
 * month.
 */
package app.carinsurance

data class RealtimeCarItem(
    val trimName: String,
    val modelName: String,
    val manufactureName: String,
    val mileage: Int,
    val price: Long,
    val imageUrl: String,
    val webUrl: String,
    val registerYear: Int,
    val registerMonth: Int
)
