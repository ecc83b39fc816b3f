package favorite

import android.os.Parcelable
import app.config.server.KatecPoint
import app.place.PlaceInfo
import kotlinx.parcelize.Parcelize

/**
 * One favourite place, as FavoriteEntity.toDomain builds it and EditFavoriteActivity receives it
 * in its "favorite" extra. x and y are KATEC coordinates; the id is the place's beehive id.
 */
@Parcelize
data class FavoritePlace(
    val id: String,
    val name: String,
    val x: Int,
    val y: Int,
    val folderIds: List<Long> = listOf(),
    val rpflag: String = "*",
    val address: String? = null,
    val roadAddress: String? = null,
    val poiId: String? = null,
    val updateTime: Long = 0,
    val nickname: String? = null,
    val memo: String? = null,
    val lastDriveTime: String? = null,
    val distance: Int? = null,
) : Parcelable {
    val katec: KatecPoint
        get() = KatecPoint(x, y)

    /** The place as the map and the destination repository take it; typeId carries the beehive id. */
    val placeInfo: PlaceInfo
        get() = PlaceInfo(
            name = name,
            x = x,
            y = y,
            addr = address,
            road_addr = roadAddress,
            poiId = poiId,
            rpFlag = rpflag,
            type = PlaceInfo.PlaceInfoType.BEEHIVE,
            typeId = id,
        )
}
