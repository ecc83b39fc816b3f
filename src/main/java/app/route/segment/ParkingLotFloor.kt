package app.route.segment

import app.route.model2.ParkingLotArea

data class ParkingLotFloor(
    var isUnderGround: Boolean,
    var floorName: String,
    var areas: HashMap<String, ParkingLotArea>
){
    /**
     * Declared in the body, so equals, hashCode and copy ignore these indices.
     */
    internal var floorIdx: Float = 0f
    internal var refIdx: Int = 0
}
