/*
 * Splits a search response into address and place sections, and SearchResultList parses each one
 * with the type that picks its array key.
 */
package app.poi2

import org.json.JSONObject

class SearchResult2(
    dic: JSONObject,
) {
    val addressResult: SearchResultList?
    val placeResult: SearchResultList?

    init {
        // Either section is null when its object key is missing, and toString then prints null for
        // it.
        this.addressResult = dic.optJSONObject("address_result")?.let { obj ->
            SearchResultList(obj, SearchResultType.ADDRESSES)
        }
        this.placeResult = dic.optJSONObject("place_result")?.let { obj ->
            SearchResultList(obj, SearchResultType.PLACES)
        }
    }

    override fun toString(): String = "KNSearchResult (addressResult=$addressResult, placeResult=$placeResult)"
}
