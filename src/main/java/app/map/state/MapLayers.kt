package app.map.state

import app.map6.MapLayer

/**
 * A missing key and false both mean hidden; only true shows traffic.
 */
val MapUiState.MapInfoSetting.isTrafficLineVisible: Boolean
    get() = visibleMapLayers[MapLayer.TRAFFIC_INFO] == true

/**
 * 모든 지도 레이어를 꺼진 상태로 매핑한 기본값
 */
internal fun defaultMapLayers() = MapLayer.values().associateWith { false }
