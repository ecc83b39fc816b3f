/*
 * Invoking an instance forwards the Boolean to the proxy's setMapTypeSkyView, suspending until it
 * returns.
 */
package app.map.place

import app.kakaomap.KakaoMapProxy

/**
 * KakaoMap updater (Boolean → mapType).
 */
internal class SkyViewUpdater(
    private val receiver: KakaoMapProxy,
) {
    suspend operator fun invoke(showSkyView: Boolean) {
        receiver.setMapTypeSkyView(showSkyView)
    }
}
