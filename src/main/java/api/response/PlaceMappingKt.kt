package api.response

import app.lab.FuelType
import app.place.PlaceInfo
import app.search2.PlaceCategory2
import app.search2.PoiItem

/**
 * Maps an attribute response to a plain place. If a first guide exists, its coordinates win over
 * the POI's own coordinates.
 */
internal fun PlaceResp.PoiResp.toPlaceInfo(): PlaceInfo {
    // When guideList is non-null, it is expected to hold at least one entry, since get(0) is not
    // bounds-checked.
    val bestGuide = guideList?.get(0)
    return PlaceInfo(
        placeName = this.name,
        x = bestGuide?.x ?: x,
        y = bestGuide?.y ?: y,
        addr = this.addr,
        rnAddr = this.rnAddr,
        tel = this.tel,
        poiKey = this.poiId
    )
}

internal fun PlaceResp.PoiResp.toSearchResultItem(
    keyword: String? = null,
    fuelType: FuelType
): PoiItem.Poi {
    // A missing or empty first rpflag becomes "*". For example, "" gives "*" and "A" stays "A".
    val placeInfo = PlaceInfo(
        placeName = this.name,
        x = this.x,
        y = this.y,
        addr = this.addr,
        rnAddr = this.rnAddr,
        tel = this.tel,
        poiKey = this.poiId,
        branchType = this.guideList
            ?.getOrNull(0)
            ?.rpflag
            ?.ifEmpty { null }
            ?: "*"
    )
    // Each guide copies placeInfo, so it keeps addr, rnAddr and tel. Its branchType takes the
    // guide's raw rpflag, without the "*" default.
    return PoiItem.Poi(
        keyword = keyword,
        title = this.name,
        distance = this.distance,
        placeInfo = placeInfo,
        poiType = this.poiType ?: PlaceCategory2.COMMON,
        poiKey = this.poiId,
        guideList = this.guideList
            ?.map { guide ->
                placeInfo.copy(
                    placeName = guide.name,
                    x = guide.x,
                    y = guide.y,
                    branchType = guide.rpflag,
                    poiKey = this.poiId,
                )
            },
        actionLink = this.actionLink,
        placeUrl = this.placeUrl,
        favoriteCount = this.favoriteCount,
        buttonInfo = this.btnInfo?.toButtonInfo(keyword),
        badges = this.badges,
        tags = this.tags,
        attribute = this.typeAttribute?.toDomain(fuelType),
        poiPackage = this.packageResp?.toDomain(poiKey = this.poiId)
    )
}

internal fun PlaceResp.AddressResp.toPlaceInfo(): PlaceInfo = PlaceInfo(
    placeName = this.name,
    x = this.x,
    y = this.y,
    addr = this.addr,
    rnAddr = this.rnAddr
)

internal fun PlaceResp.AddressResp.toSearchResultItem(keyword: String?): PoiItem.Address {
    val placeInfo = PlaceInfo(
        placeName = this.name,
        x = this.x,
        y = this.y,
        addr = this.addr,
        rnAddr = this.rnAddr,
        poiKey = null,
        branchType = this.rpflag
    )
    // Each related address inherits the parent's addr and rpflag. Only the name and coordinates
    // change.
    return PoiItem.Address(
        keyword = keyword,
        title = this.name,
        distance = this.distance,
        placeInfo = placeInfo,
        type = this.type,
        branchList = this.relAddrList
            ?.map { guide ->
                placeInfo.copy(placeName = guide.name, x = guide.x, y = guide.y)
            }
    )
}
