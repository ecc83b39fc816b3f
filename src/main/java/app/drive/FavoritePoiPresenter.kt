/*
 * Loads the user's favorite places into FavoritePoiTemplateData, either through the use case in a
 * coroutine or synchronously from its cache. The count is capped by MAX_PAGE_COUNT and by the list
 * limit from ListLimits. getPinPointList turns the loaded list into pins. getPinMapObjList shows
 * only the markers of pinMapObjList that fall in an index range, and pinMapObjList is set by
 * callers.
 */
package app.drive

import app.autodrive.CachedFavoritePoiListUseCase
import app.autodrive.FavoritePoiListUseCase
import app.jalvalin.getResultPinName
import app.car.screens.ListLimits
import app.line.MapMarker
import app.map.marker3.PinData
import app.template.FavoritePoiTemplateData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FavoritePoiPresenter(
    val templateData: FavoritePoiTemplateData,
    private val getFavoritePoiListUseCase: FavoritePoiListUseCase,
    private val getFavoritePoiListCacheUseCase: CachedFavoritePoiListUseCase,
    private val listConstraintManager: ListLimits,
) : BaseViewModel() {

    companion object {
        const val MAX_PAGE_COUNT = 30
    }

    private val maxPageCount: Int
        private get() {
            // Takes the smaller of 30 and the list limit: a limit of 12 gives 12, and a limit of
            // 50 gives 30.
            return MAX_PAGE_COUNT.coerceAtMost(listConstraintManager.getPlaceListListLimitSize())
        }

    var pinMapObjList: List<MapMarker>? = null

    fun getFavoritePoiList(complete: () -> Unit) {
        templateData.isLoading = true
        launch {
            val result = getFavoritePoiListUseCase(maxPageCount)
            // On failure the previous list is kept, and only showExceptionMessage is set.
            if (result.isSuccess) {
                templateData.apply {
                    this.favoritePoiList = result.getOrNull()
                }
            }

            if (result.isFailure) {
                templateData.apply {
                    this.showExceptionMessage = true
                }
            }

            // On both success and failure, isLoading is cleared and complete runs on the main
            // dispatcher.
            withContext(Dispatchers.Main.immediate) {
                templateData.apply {
                    this.isLoading = false
                }
                complete()
            }
        }
    }

    fun getFavoritePoiListCache() {
        templateData.apply {
            this.favoritePoiList = getFavoritePoiListCacheUseCase(maxPageCount)
        }
    }

    /**
     * endIndex is exclusive. With startIndex 0 and endIndex 5, markers 0 to 4 are shown and every
     * other marker is hidden through isVisible, and the shown markers are returned. The result is
     * null while pinMapObjList is unset.
     */
    fun getPinMapObjList(startIndex: Int, endIndex: Int) = pinMapObjList?.let { pinList ->
        val maxIndex = endIndex - 1
        mutableListOf<MapMarker>().also { list ->
            for ((index, item) in pinList.withIndex()) {
                val visible = index in startIndex..maxIndex
                item.isVisible = visible
                if (visible) {
                    list.add(item)
                }
            }
        }
    }

    /**
     * Each pin name is built from the item's position in the list and the item itself.
     */
    fun getPinPointList() = templateData.favoritePoiList?.let { poiList ->
        mutableListOf<PinData>().apply {
            for ((index, item) in poiList.withIndex()) {
                add(
                    PinData(
                        item.coordinate,
                        getResultPinName(index, item)
                    )
                )
            }
        }
    }

    /**
     * True whenever a list is set, even an empty one.
     */
    fun isExistFavoritePoiList() = templateData.favoritePoiList != null
}
