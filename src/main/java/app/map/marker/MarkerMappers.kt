package app.map.marker

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

import app.car3.SimulNavigator
import app.geo.NPCoordKatec
import app.indoor2.IndoorParking
import app.indoor2.IndoorPoint
import app.map.marker2.MapPlaceInfo
import app.map.marker2.PlaceMarker
import app.map3.toPriceFormat2
import app.navigation6.NPLocation
import app.poi.model.FuelStation
import app.poi.model.PoiDetail
import app.poi.model.PoiDetailElectronic
import app.poi.model.PoiDetailParking
import app.poi.model.PoiDetailRestaurant
import app.poi.model.PoiFilterType
import app.route2.NppPoiLocation
import app.route5.toDistStr2
import app.util2.FormatUtils

/**
 * 실내 주차장 데이터를 지도 마커 아이템으로 변환하는 Mapper 함수
 */
internal fun IndoorParking.toIndoorParkingMarkerItem(
    pos: NPCoordKatec,
): PlaceMarker.IndoorMarker.IndoorParkingMarker {
    // The marker shows no name; position comes from the caller, not from IndoorParking.
    val mapPlaceInfo = MapPlaceInfo(name = "", x = pos.x.toInt(), y = pos.y.toInt())
    return PlaceMarker.IndoorMarker.IndoorParkingMarker(mapPlaceInfo, indoorParking = this)
}

/**
 * 실내 장소 데이터를 지도 마커 아이템으로 변환하는 Mapper 함수
 * - WGS84 좌표를 KATEC 좌표로 변환하여 위치로 사용
 */
internal fun IndoorPoint.toIndoorPlaceMarkerItem(): PlaceMarker.IndoorMarker.IndoorPlaceMarker {
    // IndoorPoint holds WGS84 coordinates, but markers are placed in KATEC.
    val coord = SimulNavigator.convertWGS84ToKATEC(this@toIndoorPlaceMarkerItem.x, this@toIndoorPlaceMarkerItem.y)
    // NPCoordKatec takes Float, so the converted values are narrowed here.
    val pos = NPCoordKatec(coord.x.toFloat(), coord.y.toFloat())
    val mapPlaceInfo = MapPlaceInfo(name = "", x = pos.x.toInt(), y = pos.y.toInt())
    return PlaceMarker.IndoorMarker.IndoorPlaceMarker(mapPlaceInfo, point = this@toIndoorPlaceMarkerItem)
}

/**
 * NppPoiLocation 객체를 MapPlaceInfo로 변환하는 확장 함수
 * - 이름, 위치 정보, POI ID를 MapPlaceInfo로 매핑
 */
internal fun NppPoiLocation.toMapPlaceInfo(): MapPlaceInfo {
    // Unlike the other mappers, this one keeps the name and POI id.
    return MapPlaceInfo(name = name, x = pos.x.toInt(), y = pos.y.toInt(), poiId = poiId)
}

/**
 * NPLocation 데이터를 지도 마커 아이템으로 변환하는 Mapper 함수
 */
internal fun NPLocation.toMarkerItem(
    type: PlaceMarker.NaviMarker.MiniMarker.NpAlertType
): PlaceMarker.NaviMarker.MiniMarker {
    val mapPlaceInfo = MapPlaceInfo(name = "", x = this@toMarkerItem.pos.x.toInt(), y = this@toMarkerItem.pos.y.toInt())
    return PlaceMarker.NaviMarker.MiniMarker(mapPlaceInfo, type = type, npLocation = this@toMarkerItem)
}

/**
 * NPLocation 리스트를 지도 마커 아이템 리스트로 변환하는 Mapper 함수
 */
internal fun List<NPLocation>.toMarkerItems(
    type: PlaceMarker.NaviMarker.MiniMarker.NpAlertType
): List<PlaceMarker.NaviMarker.MiniMarker> {
    // Every marker gets the same alert type; an empty list gives an empty list.
    return this.map { it.toMarkerItem(type) }
}

/**
 * NPCoordKatec 데이터를 지도 마커 아이템으로 변환하는 Mapper 함수
 */
internal fun NPCoordKatec.toPickingMarker(): PlaceMarker.PoiPickingMarker {
    val mapPlaceInfo = MapPlaceInfo(name = "", x = this.x.toInt(), y = this.y.toInt())
    return PlaceMarker.PoiPickingMarker(mapPlaceInfo)
}

/**
 * PoiDetail 객체를 지도 마커 아이템으로 변환하는 확장 함수
 * 장소 정보(MapPlaceInfo), 선택 상태 및 타입별 추가 정보를 포함하는 PlaceMarker 생성
 *
 * @param selected 마커의 선택 여부 (기본값: false)
 * @param visible 마커의 가시성 여부 (기본값: true)
 * @return PlaceMarker 객체
 */
internal fun PoiDetail.toPoiMarkerItem(
    selected: Boolean = false,
    visible: Boolean = true
): PlaceMarker.PoiMarkerBase.PoiDetailMarker {
    // Name and position always come from poi, whatever the subtype.
    val mapPlaceInfo = MapPlaceInfo(name = poi.name, x = poi.pos.x.toInt(), y = poi.pos.y.toInt())
    
    // 가격 및 요금 정보 처리
    val price = when (this) {
        is FuelStation -> {
            // Uses the selected fuel entry; no selection, no price or a null formatted price all
            // fall back to the no-price label.
            priceList.firstOrNull { it.selected }?.price?.run { toPriceFormat2() } ?: "가격정보없음"
        }

        is PoiDetailElectronic -> {
            // Order matters: with both counts 0, checking slowAvailable first would show "급 0대"
            // instead of "모두 사용 중".
            when {
                rapidAvailable == 0 && slowAvailable == 0 -> "모두 사용 중"
                slowAvailable == 0 -> "급 ${rapidAvailable}대"
                rapidAvailable == 0 -> "완 ${slowAvailable}대"
                else -> {
                    "급 ${rapidAvailable}대 | 완 ${slowAvailable}대".run {
                        // Colours only the separator; for "급 2대 | 완 3대" idx is 5, so the span
                        // covers 5 to 6.
                        val idx = this.indexOf("|")
                        SpannableString(this).apply {
                            this.setSpan(ForegroundColorSpan(0x28262D39), idx, idx + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                    }
                }
            }
        }

        is PoiDetailParking -> {
            when {
                // Both base duration and base price must be positive; otherwise the label is
                // blank.
                basicDuration > 0 && basicPrice > 0 -> {
                    val duration = FormatUtils.toTimeFormat(basicDuration)
                    // A null formatted price falls back to the no-price label; the result reads as
                    // duration, then a space, then price.
                    val cost = basicPrice.toPriceFormat2() ?: "가격정보없음"
                    "$duration $cost"
                }
                
                else -> {
                    ""
                }
            }
        }

        is PoiDetailRestaurant -> {
            // Restaurants put the place name where the other types show a price.
            poi.name
        }

        else -> ""
    }
    
    // 거리 및 즐겨찾기 수 정보 처리
    val distanceAndFavorite = when (this) {
        is PoiDetailElectronic -> this@toPoiMarkerItem.distanceFromCurrent.toDistStr2()
        is PoiDetailRestaurant -> "저장 ${this@toPoiMarkerItem.favoriteCount}"
        else -> ""
    }
    
    // 타입별 태그 기반 추가 정보 여부
    val isFree = when (this) {
        is PoiDetailElectronic -> this@toPoiMarkerItem.tagList.contains(PoiFilterType.TPARKING_ELECTRONIC)
        is PoiDetailParking -> this@toPoiMarkerItem.tagList.contains(PoiFilterType.TPARKING_TICKET) || this@toPoiMarkerItem.tagList.contains(PoiFilterType.TPARKING_PASS)
        else -> false
    }
    
    
    // Type-specific fields
    val isLowestPrice = when (this) {
        is FuelStation -> this@toPoiMarkerItem.tagList.contains(PoiFilterType.LOWEST_PRICE) &&
            this@toPoiMarkerItem.priceList.firstOrNull { it.selected }?.price?.run { toPriceFormat2() } != null
        else -> false
    }

    // Only fuel and EV charging details have a symbol; other types get an empty string.
    val symbol = when (this) {
        is FuelStation -> this@toPoiMarkerItem.symbol
        is PoiDetailElectronic -> this@toPoiMarkerItem.symbol
        else -> ""
    }

    // PoiDetailMarker 생성 및 반환
    return PlaceMarker.PoiMarkerBase.PoiDetailMarker(
        mapPlaceInfo = mapPlaceInfo,
        visible = visible,
        visibleBadge = isLowestPrice && price != null, // 가격 정보가 있을 때만 최저가 여부 전달
        content = price,
        info = distanceAndFavorite,
        imageUrl = symbol,
        selected = selected,
        isTParking = isFree,
        poiDetail = this@toPoiMarkerItem, // 원본 데이터 참조
    )
}

/**
 * NPLocation 객체를 MapPlaceInfo로 변환하는 확장 함수
 */
internal fun NPLocation.toMapPlaceInfo(): MapPlaceInfo {
    return MapPlaceInfo(name = "", x = pos.x.toInt(), y = pos.y.toInt())
}

/**
 * NPCoordKatec 좌표를 MapPlaceInfo로 변환하는 확장 함수
 */
internal fun NPCoordKatec.toMapPlaceInfo(): MapPlaceInfo {
    return MapPlaceInfo(name = "", x = this.x.toInt(), y = this.y.toInt())
}
