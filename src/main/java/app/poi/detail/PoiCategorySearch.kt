package app.poi.detail

import app.common3.NaviEngine
import app.common3.NaviSdkApi
import app.geo.NPCoordKatec
import app.guidance.PoiDetailSorter
import app.poi.model.PoiDetail
import app.search.state.SearchItem
import app.search.state.SearchListOption

class PoiCategorySearch(
    private val poiRepository: NaviSdkApi,
    private val createPoiDetailUseCase: PoiDetailMapper,
    private val searchPriorityUseCase: PoiDetailSorter,
    private val sdkRepository: NaviEngine,
    private val updatePoiDetailDistanceFromCurrentUseCase: DistanceUpdater
) {

    /**
     * Any exception from the search, mapping or sorting comes back as a failed Result instead of
     * being thrown.
     */
    suspend operator fun invoke(
        category: String,
        pos: NPCoordKatec,
        radius: Int
    ): Result<List<PoiDetail>> = runCatching {
        // Coordinates are truncated toward zero to whole units, so 312345.9 becomes "312345".
        val currentX = pos.x.toInt().toString()
        val currentY = pos.y.toInt().toString()

        // The circle is sent as "x,y,radius", for example "312345,545678,500".
        val circleString = "$currentX,$currentY,$radius"

        val places = poiRepository.placeCategory(
            category = category,
            radiusFilter = circleString,
            x = currentX,
            y = currentY
        )

        places.orEmpty()
            .map { createPoiDetailUseCase(it) }
            .let { searchPriorityUseCase(it) }
    }

    suspend operator fun invoke(
        category: String,
        pos: NPCoordKatec,
        min: NPCoordKatec,
        max: NPCoordKatec
    ): Result<List<PoiDetail>> = runCatching {
        // The box is sent as min x, min y, max x, max y, each truncated to whole units.
        val bbox = "${min.x.toInt()},${min.y.toInt()},${max.x.toInt()},${max.y.toInt()}"
        val currentX = pos.x.toInt().toString()
        val currentY = pos.y.toInt().toString()

        val places = poiRepository.placeCategory(
            category = category,
            rectFilter = bbox,
            x = currentX,
            y = currentY
        )

        places.orEmpty().map { createPoiDetailUseCase(it) }
            .map { poiDetail ->
                // sdkRepository를 통해 현재 위치 가져오기
                val currentPosFromSdk = sdkRepository.locationGuide?.location?.pos

                // The current location is read again for each detail. When the engine has none,
                // the detail keeps its mapped distance.
                if (currentPosFromSdk != null) {
                    updatePoiDetailDistanceFromCurrentUseCase(poiDetail, currentPosFromSdk)
                } else {
                    poiDetail // 위치를 모르면 업데이트 불가 (원본 유지)
                }
            }
            .let { searchPriorityUseCase(it) }
    }

    /**
     * The list form: searchListOption.category within radius of currPos (the engine's location
     * when null), sorted by distance when the option asks for it, as list items with poiDetail's
     * item (or else the first) selected. A failed search or no position gives an empty list.
     */
    suspend operator fun invoke(
        radius: Int,
        poiDetail: PoiDetail?,
        currPos: NPCoordKatec?,
        searchListOption: SearchListOption
    ): List<SearchItem> {
        val pos = currPos ?: sdkRepository.locationGuide?.location?.pos ?: return emptyList()
        // Without a route the item leads to a destination, on a route to a via.
        val btnType = if (sdkRepository.routesOnGuide.isEmpty()) SearchItem.ButtonType.Destination else SearchItem.ButtonType.Via
        return invoke(searchListOption.category.toString(), pos, radius).getOrDefault(emptyList())
            .sortedBy { if (searchListOption.sort == SearchListOption.SortType.Distance) it.distanceFromCurrent else 0 }
            .map { SearchItem(selected = poiDetail?.poi?.poiId == it.poi.poiId, poiDetail = it, btnType = btnType) }
            .let { list -> if (list.any { it.selected }) list else list.mapIndexed { index, item -> item.copy(selected = index == 0) } }
    }
}
