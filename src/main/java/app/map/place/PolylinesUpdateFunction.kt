/*
 * Invoking an instance passes the polyline list unchanged to the proxy's updatePolylines,
 * suspending until that call returns.
 */
package app.map.place

import app.kakaomap.KakaoMapProxy
import map.polyline.Polyline

/**
 * KakaoMap updater (List<Polyline>).
 */
internal class PolylinesUpdateFunction(
    private val receiver: KakaoMapProxy,
) {
    suspend operator fun invoke(polylines: List<Polyline>) {
        receiver.updatePolylines(polylines)
    }
}
