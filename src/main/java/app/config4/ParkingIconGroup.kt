/*
 * A parking icon group identified by id, scale and name, holding a mutable map from string key to
 * ParkingLotArea that starts empty and accepts null keys and values.
 */
package app.config4

import app.route.model2.ParkingLotArea

class ParkingIconGroup(
    val id: Int,
    val scale: Float,
    val name: String
) {
    val iconsByKey: HashMap<String?, ParkingLotArea?>

    init {
        iconsByKey = HashMap<String?, ParkingLotArea?>()
    }
}
