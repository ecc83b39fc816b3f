/*
 * Converts integer vehicle class codes to VehicleClass constants and back. The codes run from 1 to
 * 7, and anything outside that range, or null, maps to null.
 */
package app.navi.setting2

import app.lab.VehicleClass
import app.mapper4.BidirectionalMapper

class VehicleClassConverter : BidirectionalMapper<Int?, VehicleClass?> {
    override fun forwardMap(value: Int?): VehicleClass? {
        // Codes 1 to 6 select CLASS_1 to CLASS_6, and 7 selects BIKE; 0, negatives and 8 give
        // null.
        return when (value) {
            1 -> VehicleClass.CLASS_1
            2 -> VehicleClass.CLASS_2
            3 -> VehicleClass.CLASS_3
            4 -> VehicleClass.CLASS_4
            5 -> VehicleClass.CLASS_5
            6 -> VehicleClass.CLASS_6
            7 -> VehicleClass.BIKE
            else -> null
        }
    }

    override fun reverseMap(value: VehicleClass?): Int? {
        // This is the inverse of forwardMap, so for example code 7 becomes BIKE and then 7 again.
        return when (value) {
            VehicleClass.CLASS_1 -> 1
            VehicleClass.CLASS_2 -> 2
            VehicleClass.CLASS_3 -> 3
            VehicleClass.CLASS_4 -> 4
            VehicleClass.CLASS_5 -> 5
            VehicleClass.CLASS_6 -> 6
            VehicleClass.BIKE -> 7
            else -> null
        }
    }
}
