/*
 * Defines vertical place items that all share the HOME_VERTICAL layer key and carry selection
 * state plus icon, link and tag display data.
 */
package app.map.layer

import app.map.marker5.LayerType
import map.model.MapPlaceInfo

sealed class VerticalPlace : SelectablePlace() {
    override val layerId: String
        get() = LAYER_ID

    /**
     * isSelected and expanded default to false, so new items start unselected and collapsed unless
     * the caller sets them.
     */
    data class VerticalPlaceItem(
        override val mapPlaceInfo: MapPlaceInfo,
        override val isSelected: Boolean = false,
        val open: Boolean,
        val pinIconUrl: String,       // 핀 아이콘 URL
        val circleIconUrl: String,    // 원형 아이콘 URL
        val actionLink: String,       // 링크 URL
        val tagText: String?,         // 태그 텍스트
        val tagColor: String?,        // 태그 색상
        val description: String?,     // 부가 설명
        val expanded: Boolean = false,
    ) : VerticalPlace()

    companion object {
        val LAYER_ID: String = LayerType.HOME_VERTICAL.key
    }
}
