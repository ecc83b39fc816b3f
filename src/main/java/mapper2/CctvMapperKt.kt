package mapper2

import app.car3.SimulNavigator
import app.geo.NPCoordWgs84
import app.model5.CctvDataListResp
import app.model5.CctvPlayerUrlResp
import app.poi.model.CctvUrl
import app.poi.model.PoiCctv
import app.zoom.convertKakaoV1ToKakaoV2ZoomLevel

/**
 * A null type falls back to NONE.
 */
fun CctvPlayerUrlResp.toCCTVUrl(): CctvUrl {
    return CctvUrl(
        url = url,
        type = type ?: CctvUrl.CctvUrlType.NONE
    )
}

/**
 * mapLevel is converted to another zoom scale, while naviLevel is copied unchanged.
 */
fun CctvDataListResp.CctvData.toPoiCCTV(): PoiCctv {
    return PoiCctv(
        id = this.id,
        name = this.name,
        roadName = this.roadName,
        providerName = this.providerName,
        wgs84 = NPCoordWgs84(
            x = this.x,
            y = this.y
        ),
        katec = this.let {
            // KATEC coordinates come from the same x and y as the WGS84 point, so both describe
            // one position.
            val katecPoint = SimulNavigator.convertWGS84ToKATEC(it.x, it.y)
            app.convert.toNPCoordKatec(katecPoint)
        },
        mapLevel = convertKakaoV1ToKakaoV2ZoomLevel(this.mapLogicalLevel),
        naviLevel = this.naviLogicalLevel,
        priority = this.priority
    )
}
