package app.solbelio.data

import app.template.ConnectorInfo

/**
 * 장소 업체 검색 결과.
 */
data class PlaceSearchResult(
    val lowPricePlaceIndex: Int,
    val poiList: List<PoiModel>,
    val connectorInfoList: List<ConnectorInfo>
)
