package app.poi.mapper

import app.poi.domain.PoiSearchResult
import app.search.model.KeywordSearchResult

/**
 * A page with no poiList gives an empty list.
 */
fun KeywordSearchResult.toDomainModel(): List<PoiSearchResult> =
    poiList.orEmpty().map {
        PoiSearchResult(it.poiId, it.name, it.x, it.y, it.addr, it.rnAddr, it.tel, it.distance)
    }
