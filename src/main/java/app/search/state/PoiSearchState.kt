package app.search.state

import app.geo.NPCoordKatec
import app.poi.model.PoiDetail

sealed class PoiSearchState {

    /**
     * Where the map shows this state: the selected POI of a list or the position of a selection
     * event; null for the others.
     */
    val position: NPCoordKatec?
        get() = when (this) {
            is PoiListAction -> poiDetailList.getOrNull(selectIndex)?.poi?.pos
            is PositionSelectionEvent -> pos
            else -> null
        }

    /**
     * 데이터 설명:
     * NONE => 없음 또는 실패
     * SELECT_POI => 선택 팝업에서의 선택
     * SELECT_POS => 지도 위치 선택
     * SELECT_MARKER => 마커 선택
     */
    enum class SelectSource {
        NONE,
        SELECT_POI,
        SELECT_POS,
        SELECT_MARKER,
        ON_ROUTE,
        AROUND_DESTINATION
    }

    data object Loading: PoiSearchState()

    data class SearchSourceGroup(
        val type: FuelType,
        val from: SelectSource = SelectSource.NONE): PoiSearchState()
    {
        enum class FuelType {
            GASOLINE,
            DIESEL,
            PREMIUM,
            LPG,
            ELECTRONIC,
            PARKING
        }
    }

    /**
     * 데이터 설명:
     * pos => 실패한 위치, null 이면 위치 없음
     */
    data class PositionSelectionEvent(
        val pos: NPCoordKatec? = null,
        val from: SelectSource = SelectSource.NONE): PoiSearchState()

    /**
     * selectIndex defaults to 0, the first item; with an empty poiDetailList it points at nothing,
     * so check size before indexing.
     */
    data class PoiListAction(
        val poiDetailList: List<PoiDetail>,
        val selectIndex: Int = 0,
        val from: SelectSource = SelectSource.NONE
    ) : PoiSearchState()

    /**
     * Nothing to show: an open detail sheet is hidden.
     */
    data object DismissAction: PoiSearchState()
}
