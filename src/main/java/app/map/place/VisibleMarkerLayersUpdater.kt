/*
 * Invoking an instance passes the String-keyed visibility map to the proxy's
 * updateVisibleMarkerLayers, suspending until it returns.
 */
package app.map.place

import app.kakaomap.KakaoMapProxy

/**
 * KakaoMap updater (마커 레이어 visibility).
 */
internal class VisibleMarkerLayersUpdater(
    private val receiver: KakaoMapProxy,
) {
    suspend operator fun invoke(layers: Map<String, Boolean>) {
        receiver.updateVisibleMarkerLayers(layers)
    }
}
