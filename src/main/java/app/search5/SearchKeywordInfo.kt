package app.search5

/**
 * Holds one keyword search result: optional place and address lists, an original and a corrected
 * word, a noMore flag and selectedCidx (default 0). Both lists default to null rather than empty,
 * and noMore has no default, so every caller must pass it.
 */
data class SearchKeywordInfo(
    val poiList: List<PoiInfo>? = null,
    val addrList: List<AddressInfo>? = null,
    val originWord: String? = null,
    val correctWord: String? = null,
    val noMore: Boolean,
    val selectedCidx: Int = 0
) {
    /**
     * One place entry; poiId, name, x, y, addr, guideList, count and distance have no defaults, so
     * guideList must be given even when null.
     */
    data class PoiInfo(
        val poiId: String,
        val name: String,
        val x: Int,
        val y: Int,
        val addr: String,
        val rnAddr: String = "",
        val tel: String? = null,
        val guideList: List<GuideLocation>?,
        val placeLink: String = "",
        val count: Int,
        val symbol: String? = null,
        val badges: List<String>? = null,
        val tags: List<String>? = null,
        val distance: Int,
        val poiType: String? = null
    ) {
        /**
         * Every field defaults to an empty string or 0, so GuideLocation() builds a blank guide
         * point.
         */
        data class GuideLocation(
            val name: String = "",
            val x: Int = 0,
            val y: Int = 0,
            val rpflag: String = ""
        )
    }

    /**
     * Only relAddrList and distance lack defaults, so AddressInfo(relAddrList = null, distance =
     * 0) is the smallest valid call.
     */
    data class AddressInfo(
        val id: String = "",
        val name: String = "",
        val x: Int = 0,
        val y: Int = 0,
        val addr: String = "",
        val rnAddr: String? = null,
        val rpflag: String = "",
        val type: String = "",
        val relAddrList: List<AddrLocation>?,
        val distance: Int
    ) {
        /**
         * Fully defaulted like GuideLocation.
         */
        data class AddrLocation(
            val name: String = "",
            val x: Int = 0,
            val y: Int = 0,
            val addr: String = "",
            val rnAddr: String = "",
            val distance: Int = 0
        )
    }

    // String form carries the name "PluginSearchKeywordInfo" rather than this class's name.
    override fun toString(): String {
        // Lists the same six fields in declaration order; nested entries print through their own
        // generated toString.
        return "PluginSearchKeywordInfo(poiList=$poiList, addrList=$addrList, originWord=$originWord, correctWord=$correctWord, noMore=$noMore, selectedCidx=$selectedCidx)"
    }
}
