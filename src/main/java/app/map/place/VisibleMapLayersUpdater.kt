/*
 * Invoking an instance passes the MapLayer visibility map to the proxy's updateVisibleMapLayers,
 * suspending until that call returns.
 */
package app.map.place

import app.kakaomap.KakaoMapProxy
import app.map6.MapLayer

/**
 * KakaoMap updater (MapLayer visibility).
 */
internal class VisibleMapLayersUpdater(
    private val receiver: KakaoMapProxy,
) {
    suspend operator fun invoke(layers: Map<MapLayer, Boolean>) {
        receiver.updateVisibleMapLayers(layers)
    }
}
