package app.route2

import app.geo.NPCoordKatec

//extension

/**
 * Poi -> KNPoi 변환 함수
 */
fun Poi.toKNPoi(): app.error2.Poi = app.error2.Poi(name, pos.x.toInt(), pos.y.toInt(), address, poiId, rpFlag)

/**
 * Poi -> NPPoi 변환 함수
 */
fun Poi.toNPPoi(): NppPoi = NppPoi(
    location = NppPoiLocation(poiId = poiId, pos = pos, name = name, rpFlag = rpFlag)
)

/**
 * KNPoi -> Poi 변환 함수
 */
fun app.error2.Poi.toPoi(): Poi = Poi(poiId, name, NPCoordKatec(pos.x.toFloat(), pos.y.toFloat()), address ?: "", rpFlag)

/**
 * NPPoi -> Poi 변환 함수 (새 주소가 없으면 기존 주소 사용)
 */
fun NppPoi.toPoi(): Poi = Poi(
    poiId = location.poiId,
    name = location.name,
    pos = location.pos,
    address = newAddress ?: oldAddress ?: "",
    rpFlag = location.rpFlag
)
