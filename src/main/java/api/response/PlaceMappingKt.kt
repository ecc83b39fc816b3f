/*
 * Maps POI and address search responses onto PlaceInfo and the PoiItem result types. Each search
 * result builds one base PlaceInfo, then derives its guide or related-address entries by copying
 * it and replacing the name and coordinates.
 */
package api.response

import app.lab.FuelType
import app.place.PlaceInfo
import app.search2.PlaceCategory2
import app.search2.PoiItem

internal fun PlaceResp.PoiResp.toPlaceInfo(): PlaceInfo {
    // A missing or empty guideList leaves bestGuide null, so the POI's own coordinates are used.
    val bestGuide = guideList?.getOrNull(0)
    return PlaceInfo(
        name = this.name,
        x = bestGuide?.x ?: x,
        y = bestGuide?.y ?: y,
        addr = this.addr,
        road_addr = this.rnAddr,
        tel = this.tel,
        poiId = this.poiId
    )
}

/**
 * The keyword is passed into the result and into the button info; fuelType is used only for the
 * type attribute.
 */
internal fun PlaceResp.PoiResp.toSearchResultItem(
    keyword: String? = null,
    fuelType: FuelType
): PoiItem.Poi {
    // Unlike toPlaceInfo, the coordinates come from the POI itself, not the first guide. rpFlag
    // falls back to "*" when there are no guides or the first guide's rpflag is empty, so an
    // rpflag of "" gives "*" and "G" stays "G".
    val placeInfo = PlaceInfo(
        name = this.name,
        x = this.x,
        y = this.y,
        addr = this.addr,
        road_addr = this.rnAddr,
        tel = this.tel,
        poiId = this.poiId,
        rpFlag = this.guideList
            ?.getOrNull(0)
            ?.rpflag
            ?.ifEmpty { null }
            ?: "*"
    )
    // Each guide copies placeInfo, so it keeps addr, rnAddr and tel. Its rpFlag takes the
    // guide's raw rpflag, without the "*" default.
    return PoiItem.Poi(
        keyword = keyword,
        name = this.name,
        distance = this.distance,
        placeInfo = placeInfo,
        poiType = this.poiType ?: PlaceCategory2.COMMON,
        poiId = this.poiId,
        guideList = this.guideList
            ?.map { guide ->
                placeInfo.copy(
                    name = guide.name,
                    x = guide.x,
                    y = guide.y,
                    rpFlag = guide.rpflag,
                    poiId = this.poiId,
                )
            },
        actionLink = this.actionLink,
        placeUrl = this.placeUrl,
        count = this.favoriteCount,
        btnInfo = this.btnInfo?.toButtonInfo(keyword),
        badges = this.badges,
        tags = this.tags,
        attribute = this.typeAttribute?.toDomain(fuelType),
        searchPackage = this.packageResp?.toDomain(poiId = this.poiId)
    )
}

/**
 * Only name, coordinates and both addresses are set here, with no tel or poiId.
 */
internal fun PlaceResp.AddressResp.toPlaceInfo(): PlaceInfo = PlaceInfo(
    name = this.name,
    x = this.x,
    y = this.y,
    addr = this.addr,
    road_addr = this.rnAddr
)

internal fun PlaceResp.AddressResp.toSearchResultItem(keyword: String?): PoiItem.Address {
    // rpFlag is the address's raw rpflag, with no "*" fallback.
    val placeInfo = PlaceInfo(
        name = this.name,
        x = this.x,
        y = this.y,
        addr = this.addr,
        road_addr = this.rnAddr,
        poiId = null,
        rpFlag = this.rpflag
    )
    // Each related address keeps the base addresses and rpFlag; a null relAddrList gives a null
    // addrList.
    return PoiItem.Address(
        keyword = keyword,
        name = this.name,
        distance = this.distance,
        placeInfo = placeInfo,
        addrType = this.type,
        addrList = this.relAddrList
            ?.map { guide ->
                placeInfo.copy(name = guide.name, x = guide.x, y = guide.y)
            }
    )
}
