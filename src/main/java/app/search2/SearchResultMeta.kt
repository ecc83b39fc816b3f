/*
 * Pairs a search request with what came back and picks which alternative-search prompt to show.
 * The choice depends on which of other_region, other_keyword and origin_word are set.
 */
package app.search2

data class SearchResultMeta(
    val request: SearchRequest,
    val isEmpty: Boolean,
    val nearByList: List<PlaceCategory>? = null,
    val selectedCidx: Int = 0,
    val other_cidx: Int = 0,
    val other_region: String? = null,
    val other_keyword: String? = null,
    val origin_word: String? = null,
    val correct_word: String? = null,
    val filter: List<SearchFilter>? = null,
) {
    /**
     * For keyword searches the corrected word, when present, wins over the typed keyword; category
     * searches give null.
     */
    val keyword get() = when {
        request is SearchRequest.KeywordRequest -> correct_word ?: request.keyword
        else -> null
    }

    /**
     * The first three checks all need origin_word to be null, so a set origin_word selects only
     * the origin prompt. Otherwise a region alone gives address, a region with a keyword gives
     * region, and a keyword alone gives place.
     */
    fun showSearchFromAddr() = other_region != null && other_keyword == null && origin_word == null
    fun showSearchFromRegion() = other_region != null && other_keyword != null && origin_word == null
    fun showSearchFromPlace() = other_keyword != null && other_region == null && origin_word == null
    fun showSearchFromOrigin() = origin_word != null
}
