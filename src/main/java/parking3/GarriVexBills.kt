/*
 * Immutable bill record with token, parking lot contact, user and plate, an Int payment price and
 * time strings.
 */
package parking3

data class GarriVexBills(
    val token: String,
    val parkingLotId: Int,
    val parkingLotName: String,
    val parkingLotPhone: String,
    val userName: String,
    val userPhone: String,
    val plateNumber: String,
    val paymentPrice: Int,
    val paymentExpiredAt: String,
    val startedAt: String,
    val expiredAt: String
)
