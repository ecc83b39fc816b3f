package app.route4

import app.config.server.GeoPoint
import app.place.PlaceInfo
import mapsheet.SheetBanner
import map.layer2.MapPlaceItem

/**
 * 경로 결과 하단 시트 데이터
 *
 * - markerItem: 선택된 지도 마커(MapPlaceItem)
 * - poiId / wgs84: POI ID와 좌표
 * - benefitField: 혜택 배너(SheetBanner)
 * - isViaAvailable: 경유지 설정 가능 여부
 * - onClickStart/Via/Goal: 출발/경유/도착 선택 핸들러
 */
data class RouteResultBottomSheet(
    val markerItem: MapPlaceItem? = null,
    val poiId: String?,
    val wgs84: GeoPoint,

    val benefitField: SheetBanner? = null,

    val isViaAvailable: Boolean,
    val onClickStart: (PlaceInfo) -> Unit,
    val onClickVia: (PlaceInfo) -> Unit,
    val onClickGoal: (PlaceInfo) -> Unit,
) {
    /**
     * The output labels the type RouteResultBottomSheetData. The click handlers print as their
     * lambda objects' own toString.
     */
    override fun toString(): String =
        "RouteResultBottomSheetData(markerItem=$markerItem, poiId=$poiId, wgs84=$wgs84, benefitField=$benefitField" +
            ", isViaAvailable=$isViaAvailable, onClickStart=$onClickStart, onClickVia=$onClickVia, onClickGoal=$onClickGoal)"
}
