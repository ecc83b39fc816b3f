/*
 * Finds the user's home or work place by matching its key against the ids of the user's stored
 * places.
 */
package app.destination.repository

import app.data.api.AccountRepository2
import app.place.MyPlaceInfo

class UserPlaceFinder(
    private val userRepository: AccountRepository2
) {
    enum class PlaceKind(val key: String) {
        HOME("_home"),
        WORK("_work")
    }

    suspend operator fun invoke(param: PlaceKind): MyPlaceInfo? {
        return try {
            userRepository.getTplace()
                ?.find { it.myPlaceId == param.key }
        } catch (e: Exception) {
            null
        }
    }
}
