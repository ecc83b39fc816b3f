/*
 * Maps a recent-destination list item into a RecentDestination whose embedded PlaceInfo is tagged
 * RECENTLY and keyed by the item id.
 */
package app.carowner.mapper

import app.beehive.dto.ListItem
import app.place.PlaceInfo
import app.place.PlaceInfo.PlaceInfoType
import app.place.RecentDestination

fun ListItem.toDomainModel(): RecentDestination {
    // The fourth argument and the PlaceInfo phone number are always null here, and score stays
    // null when absent.
    return RecentDestination(id, beehiveId, name,
        null,
        driveCnt.toInt(),
        score?.toInt(),
        lastDrive = lastDrive,
        placeInfo = PlaceInfo(name,
            x, y, addr, rnAddr, null,
            poiId, rpflag, PlaceInfoType.RECENTLY, id))
}

/** The mapping above in the object form its Java-style callers use. */
object RecentDestinationMapper {
    fun toDomainModel(item: ListItem): RecentDestination = item.toDomainModel()
}
