/*
 * Parses one page of place search results into a total count, an end flag, parsed Poi entries and
 * an optional extends index.
 */
package app.poi2

import app.download2.optIntOrNull
import org.json.JSONObject

class PoiSearchPage (
    //total_count,end,poi_list,extends_idx
    dic :JSONObject
){
    val totalCnt :Int
    val end :Boolean
    val poiList :List<Poi>?
    val extendsIdx :Int?

    init {
        // An absent count defaults to 0 and an absent end flag to false, so a missing flag reads
        // the same as an explicit false.
        this.totalCnt = dic.optInt("total_count", 0)
        this.end = dic.optBoolean("end", false)
        // Every element must be a JSON object, because getJSONObject throws otherwise and
        // construction fails.
        this.poiList = dic.optJSONArray("poi_list")?.let { arr ->
            buildList(capacity = arr.length()) {
                for (i in 0 until arr.length()) {
                    this += Poi(arr.getJSONObject(i))
                }
            }
        }
        this.extendsIdx = dic.optIntOrNull("extends_idx")
    }
}
