package app.carowner.mapper

import app.beehive.dto.BeehiveResp
import app.place.MyPlaceInfo
import app.place.PlaceInfo
import app.place.PlaceInfo.PlaceInfoType

fun BeehiveResp.toDomainModel(): MyPlaceInfo {
    // The folder entry's id is reused as the place's typeId, tagged as BEEHIVE.
    return MyPlaceInfo(id, folders,
        PlaceInfo(name, x, y, addr,
            rnAddr, tel, poiId, rpflag, PlaceInfoType.BEEHIVE, id))
}

/** The mapping above in the object form its Java-style callers use. */
object FolderMapper {
    fun toDomainModel(beehiveResp: BeehiveResp): MyPlaceInfo = beehiveResp.toDomainModel()
}
