/*
 * Defines the closed set of paging results and user events for a POI result list, each a subclass
 * carrying its own payload; being sealed, a when over PoiAction can cover every case without an
 * else branch.
 */
package app.guide

import app.home2.ButtonInfo
import app.place.PlaceInfo
import app.repository.SearchPagingSource.SearchErrorType
import app.search2.PoiItem
import app.search2.SearchPackage.Item

sealed class PoiAction {
    data class OnRefresh(val items: List<PoiItem>) : PoiAction()
    data class OnLoadMore(val items: List<PoiItem>) : PoiAction()
    data class OnFail(val err: SearchErrorType) : PoiAction()
    /**
     * Events with no payload are data objects, so each is a single instance.
     */
    data object OnClickBtnSearchAgain : PoiAction()
    /**
     * Holds two separate indices, itemIndex and guideIndex, alongside the clicked item and an
     * isRefresh flag.
     */
    data class OnClickItem(val itemIndex: Int, val guideIndex: Int, val item: PoiItem, val isRefresh: Boolean) : PoiAction()
    data class OnLongClickItem(val placeInfo: PlaceInfo, ) : PoiAction()
    data class OnClickBtnMore(val index: Int) : PoiAction()
    data class OnClickBtnVertical(val btnInfo: ButtonInfo, val poiName: String) : PoiAction()
    data object OnClickFAB : PoiAction()
    data class OnClickTitle(val index : Int, val item: PoiItem) : PoiAction()
    data class OnClickThumbnail(val index : Int, val item: PoiItem.Poi) : PoiAction()
    data class OnClickPackageItem(val selectedItem: Item, val isCategory: Boolean) : PoiAction()
    data class OnClickMorePackage(val linkStr: String, val placeInfo: PlaceInfo): PoiAction()
    data class OnClickPackageDetail(val item: Item, val analysisKey: String): PoiAction()
    data class MoveToRoute(val placeInfo: PlaceInfo) : PoiAction()
}
