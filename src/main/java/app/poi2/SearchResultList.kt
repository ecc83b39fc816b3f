/*
 * Parses one section of a search response into an end flag, a total count and a PoiInfo list read
 * from the array key that the given type names.
 */
package app.poi2

import app.error2.PoiInfo
import org.json.JSONObject

// A list of poi results
class SearchResultList(
    dic: JSONObject,
    type: SearchResultType,
) {
    val isEnd: Boolean
    val totalCnt: Int
    val poiList: List<PoiInfo>?

    init {
        this.isEnd = dic.optBoolean("is_end", false)
        this.totalCnt = dic.optInt("total_count", 0)
        // The array key comes from type.value, so ADDRESSES reads "addresses" and PLACES reads
        // "places". When that array is absent, poiList stays null.
        this.poiList = dic.optJSONArray(type.value)?.let { arr ->
            buildList(arr.length()) {
                for (i in 0 until arr.length()) {
                    this += PoiInfo(arr.getJSONObject(i))
                }
            }
        }
    }

    override fun toString(): String = "KNSearchResult (isEnd=$isEnd, totalCnt=$totalCnt, poiList=$poiList)"
}
