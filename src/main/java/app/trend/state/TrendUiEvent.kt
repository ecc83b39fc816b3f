package app.trend.state

import app.place.PlaceInfo
import app.search2.Poi

/**
 * UI 이벤트
 * @property OnClickSearchbar 검색창 클릭
 */
sealed class TrendUiEvent {

    /**
     * 반경변경
     * @property OnRadiusChanged 반경변경 업데이트
     */
    data object OnRadiusChanged:TrendUiEvent()

    /**
     * 검색창 클릭
     * @property OnClickSearchbar 검색창 클릭
     */
    data object OnClickSearchbar: TrendUiEvent()

    /**
     * 리스트 아이템 클릭 이벤트
     * @property OnClickItem 리스트 아이템 클릭
     */
    data class OnClickItem(val poi: Poi): TrendUiEvent()

    /**
     * 반경 클릭 이벤트
     * @property OnClickRadius 반경 버튼 클릭
     */
    data class OnClickRadius(val radius: Int): TrendUiEvent()

    /**
     * 경로 클릭 이벤트
     * @property OnClickRoute 경로 버튼 클릭
     */
    data class OnClickRoute(val placeInfo: PlaceInfo): TrendUiEvent()

    /**
     * 공유 클릭 이벤트
     * @property OnClickShare 공유 버튼 클릭
     */
    data class OnClickShare(val request: TrendSearchRequest): TrendUiEvent()
}
