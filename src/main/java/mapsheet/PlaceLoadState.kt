/*
 * Models loading a place as one of three states: Loading, Success with the place, its detail
 * result and optional saved-place info, or Fail with a reason.
 */
package mapsheet

import app.place.MyPlaceInfo
import app.place.PlaceInfo
import app.place.PlaceResult

sealed class PlaceLoadState {

    enum class FailType {
        UNKNOWN,
        CANNOT_FIND;

        companion object {
            /**
             * Only the exact text CANNOT_FIND maps to CANNOT_FIND; null or any other message, even
             * in lower case, yields UNKNOWN.
             */
            fun convertPlaceInfoFailType(msg: String?) = when (msg) {
                "CANNOT_FIND" -> CANNOT_FIND
                else -> UNKNOWN
            }
        }
    }

    data class Success(val currPlaceInfo: PlaceInfo,
                       val poiDetail: PlaceResult,
                       val myPlaceInfo: MyPlaceInfo?,
                       val isMenuVisible: Boolean = true): PlaceLoadState()

    data class Fail(val type: FailType): PlaceLoadState()

    data object Loading: PlaceLoadState()
}
