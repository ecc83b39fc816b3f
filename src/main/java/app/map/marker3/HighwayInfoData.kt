/*
 * Holds the display values for one highway guidance entry, such as a rest area or fuel station.
 */
package app.map.marker3

import android.graphics.Bitmap
import app.guide.model.HighwayRouteGuideType
import app.navigation.model.HighwayRgData

/**
 * 고속국도 안내 데이터
 */
data class HighwayInfoData (
    val type: HighwayRouteGuideType,
    val icon: Int,
    val name: String,
    val remainDistance: String,
    val remainTime: String,
    val oilStationBrandBitmap: Bitmap?,
    val oilStationBrandIconUri: String?,
    val finalRestArea: Boolean,
    val isExistRestRoom: Boolean?,
    val saDetail: HighwayRgData.SaDetail?
){
    /**
     * Recomputed on each read, so entries with the same type, distance text and time text share
     * one id.
     */
    val id: String get() = "${type}_${remainDistance}_${remainTime}"
}
