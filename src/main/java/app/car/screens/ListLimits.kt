/*
 * Reports the host's item limits for plain lists and place lists, asking the ConstraintManager
 * when the host API level is above 1 and otherwise returning a fixed 6.
 */
package app.car.screens

import androidx.car.app.CarContext
import androidx.car.app.constraints.ConstraintManager

class ListLimits(
    private val carContext: CarContext
) {
    fun getListLimitSize(): Int = contentLimitOf(ConstraintManager.CONTENT_LIMIT_TYPE_LIST)

    fun getPlaceListListLimitSize(): Int = contentLimitOf(ConstraintManager.CONTENT_LIMIT_TYPE_PLACE_LIST)

    private fun contentLimitOf(contentLimitType: Int): Int {
        return if(carContext.carAppApiLevel > 1) {
            carContext.getCarService(ConstraintManager::class.java).getContentLimit(contentLimitType)
        } else {
            6
        }
    }
}
