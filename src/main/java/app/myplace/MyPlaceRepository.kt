/*
 * Declares storage for a user's saved places, with suspending calls that save, delete and look up
 * places, including home and work entries. Each write reports success as a Boolean, and lookups
 * return null when nothing matches.
 */
package app.myplace

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import kakao.place.model.MyPlaceInfo
import kakao.place.model.PlaceInfo

interface MyPlaceRepository {
  suspend fun savePlace(placeInfo: PlaceInfo): Boolean

  suspend fun saveHome(placeInfo: PlaceInfo): Boolean

  suspend fun deletePlace(placeInfo: PlaceInfo): Boolean

  suspend fun saveWork(placeInfo: PlaceInfo): Boolean

  /**
   * Overload of deletePlace keyed by a beehive id rather than by place info.
   */
  suspend fun deletePlace(beehiveId: String): Boolean

  suspend fun getMyPlaceInfo(placeInfo: PlaceInfo): MyPlaceInfo?

  suspend fun getBeehiveId(placeInfo: PlaceInfo): String?

  suspend fun isSavedPlace(placeInfo: PlaceInfo): Boolean

  fun launchBookmark(context: Context, launcher: ActivityResultLauncher<Intent>, placeInfo: PlaceInfo, myPlaceInfo: MyPlaceInfo?)
}
