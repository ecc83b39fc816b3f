package app.search.model

/**
 * One page of a keyword search; poiList is null when the server sent none.
 */
data class KeywordSearchResult(
    val poiList: List<Poi>?,
) {
    data class Poi(
        val poiId: String,
        val name: String,
        val x: Int,
        val y: Int,
        val addr: String,
        val rnAddr: String,
        val tel: String?,
        val guideList: List<Guide>?,
        val distance: Int,
    ) {
        data class Guide(
            val name: String,
            val x: Int,
            val y: Int,
            val rpflag: String,
        )
    }
}
