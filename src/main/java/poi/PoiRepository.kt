/*
 * Wraps the location API service and the app-wide search delegate behind suspend calls that return
 * models directly.
 */
package poi

import app.bootstrap.AppHolder
import app.network.api2.LocationApiService
import app.poi.model2.LocationSearchRespModel
import app.poi.model2.PoiDetailRequestModel
import app.poi.model2.PoiDetailResp
import app.search.model.KeywordSearchResult

class PoiRepository(
    private val api: LocationApiService,
) {

    suspend fun getLocationSearch(lat: Double, lng: Double): LocationSearchRespModel {
        // The service's first parameter keeps its default value
        return api.getLocationSearch(lng = lng, lat = lat)
    }

    suspend fun getPoiDetail(poiIds: List<String>): PoiDetailResp {
        // Every detail request carries the fixed type "POI" along with the given ids.
        return api.getPoiDetail(PoiDetailRequestModel(poiIds,"POI"))
    }

    suspend fun getPoiSearchSuggests(keyword: String): List<String> {
        // A null suggestion result becomes an empty list, so callers never receive null.
        return AppHolder.delegate.search.getSearchKeywordSuggests(keyword) ?: emptyList()
    }

    suspend fun getPoiSearches(
        keyword:String,
        pageNo: Int,
        pageSize: Int,
        x:Int,
        y:Int
    ): KeywordSearchResult{
        // The !! throws NullPointerException when the search returns null; the coordinates are
        // passed before the paging arguments.
        return AppHolder.delegate.search.searchByKeyword(keyword,x,y, pageNo,pageSize)!!
    }

    companion object

}
