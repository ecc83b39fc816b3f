package app.map7

import app.map.bitmap.MapBitmapProvider
import com.kakao.vectormap.KakaoMap
import com.kakao.vectormap.LatLng
import com.kakao.vectormap.mapwidget.InfoWindow
import java.util.concurrent.ConcurrentHashMap
import mapitem.MapItem
import mapstyle.InfoWindowStyleProvider

/**
 * 지도 정보 창 관리: the items shown as info windows, each with the window made for it.
 */
class MapInfoWindowManager(
    private val bitmapGenerator: MapBitmapProvider,
    private val infoWindowStyleProvider: InfoWindowStyleProvider,
) : MapSession {

    private var kakaoMap: KakaoMap? = null
    private val infoWindows = ConcurrentHashMap<MapItem, InfoWindow>()

    override fun init(kakaoMap: KakaoMap) {
        this.kakaoMap = kakaoMap
    }

    /** Rebuilds the windows of the tracked items. */
    override suspend fun rollback() {
        val items = infoWindows.keys.toList()
        infoWindows.clear()
        updateInfoWindows(items)
    }

    override fun clear() {
        infoWindows.clear()
        kakaoMap = null
    }

    /** The item whose window this is, or null for a window this manager did not make. */
    fun getInfoWindowItem(infoWindow: InfoWindow): MapItem? =
        infoWindows.entries.firstOrNull { it.value == infoWindow || it.value.id == infoWindow.id }?.key

    /**
     * Keeps the windows of items still listed, drops the others and adds the new ones, highest
     * rank first. An item with no bitmap gets no window.
     */
    fun updateInfoWindows(infoWindowItems: List<MapItem>) {
        kakaoMap ?: return
        infoWindows.keys.filter { it !in infoWindowItems }.forEach { infoWindows.remove(it) }
        infoWindowItems
            .filter { !infoWindows.containsKey(it) }
            .sortedByDescending { infoWindowStyleProvider.getInfoWindowRank(it) }
            .forEach { item ->
                bitmapGenerator.getInfoWindowBitmap(item) ?: return@forEach
                val wgs84 = item.mapPlaceInfo.wgs84
                infoWindows[item] = InfoWindow(item.getId(), LatLng.from(wgs84.latitude, wgs84.longitude))
            }
    }
}
