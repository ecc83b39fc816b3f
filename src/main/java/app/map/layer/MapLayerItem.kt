package app.map.layer

import app.map.marker5.LayerType
import map.model.MapPlaceInfo

//지도 클릭 레이어에 올릴 장소를 종류별로 나눈 모델입니다.
sealed class MapLayerItem : SelectablePlace() {
    /**
     * Every subtype shares the CLICK layer key, so all items go to one layer. Only Default and
     * Guide also record a MapClickType.
     */
    override val layerId: String = LAYER_ID
    companion object {
        val LAYER_ID = LayerType.CLICK.key
    }
    //평소 장소 레이어 아이템입니다. type은 POI 클릭이었는지 롱클릭이었는지를 유지합니다.
    data class DefaultItem(
        override val mapPlaceInfo: MapPlaceInfo,
        override val isSelected: Boolean,
        val type: MapClickType
    ) : MapLayerItem()
    //안내 항목입니다. entryNumber는 항목 번호입니다.
    data class GuideItem(
        override val mapPlaceInfo: MapPlaceInfo,
        override val isSelected: Boolean,
        val entryNumber: Int,
        val type: MapClickType
    ) : MapLayerItem()
    //CCTV 항목입니다.
    data class CctvItem(
        override val mapPlaceInfo: MapPlaceInfo,
        override val isSelected: Boolean,
    ) : MapLayerItem()
}
