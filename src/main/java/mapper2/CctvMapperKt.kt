/*
 * Converts CCTV network responses into the app's POI models, using NONE when the URL type is
 * absent and deriving a KATEC coordinate and a zoom level from the raw fields.
 */
package mapper2

import app.car3.SimulNavigator
import app.geo.NPCoordWgs84
import app.model5.CCTVDataListResp
import app.model5.CCTVPlayerUrlResp
import app.convert.toNPCoordKatec
import app.poi.model.CctvUrl
import app.poi.model.PoiCctv
import app.zoom.convertKakaoV1ToKakaoV2ZoomLevel

fun CCTVPlayerUrlResp.toCCTVUrl(): CctvUrl {
    return CctvUrl(
        url = url,
        type = type ?: CctvUrl.CctvUrlType.NONE
    )
}

fun CCTVDataListResp.CCTVData.toPoiCCTV(): PoiCctv {
    return PoiCctv(
        id = this.id,
        name = this.name,
        roadName = this.roadName,
        providerName = this.providerName,
        pointWgs84 = NPCoordWgs84(
            lng = this.x,
            lat = this.y
        ),
        pointKatec = this.let {
            // Passes x as longitude and y as latitude in that order, matching pointWgs84; swapping
            // them would convert a different point.
            val katecPoint = SimulNavigator.convertWGS84ToKATEC(it.x, it.y)
            katecPoint.toNPCoordKatec()
        },
        kakaoMapLevel = convertKakaoV1ToKakaoV2ZoomLevel(this.mapLogicalLevel),
        naviMapLevel = this.naviLogicalLevel,
        priority = this.priority
    )
}
