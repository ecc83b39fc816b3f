/*
 * Reads a JSON object's "detail_list" array into ReqInfoResponse entries, one per array element,
 * in array order.
 */
package app.poi2

import org.json.JSONObject

class DetailList (
        //detail_list
        dic :JSONObject
) {

    val detailList :List<ReqInfoResponse>?

    init{
        // Stays null when the key is absent or not an array, while an empty array gives an empty
        // list.
        this.detailList = dic.optJSONArray("detail_list")?.let { arr ->
            buildList(capacity = arr.length()) {
                for(i in 0 until arr.length()){
                    this += ReqInfoResponse(arr.getJSONObject(i))
                }
            }
        }
    }
}
