/*
 * Gson-mapped search response carrying POI, address and nearby-category lists, filter definitions,
 * an end-of-results flag, original and corrected query words and a selected category index. Filter
 * responses convert into the app's SearchFilter model: toSearchFilter maps each of its options
 * through toOption, keeping their order.
 */
package api.response

import app.search2.SearchFilter
import com.google.gson.annotations.SerializedName

data class SearchResultRespV3(
    @SerializedName("poi_list")
    val poiList: List<PlaceResp.PoiResp>? = null,
    @SerializedName("addr_list")
    val addrList: List<PlaceResp.AddressResp>? = null,
    /** 附近分类 */
    @SerializedName("nearby_list")
    val nearByList: List<SearchCategoryResp>? = null,
    @SerializedName("end")
    val noMore: Boolean,
    @SerializedName("filter_list")
    val filterList: List<SearchFilterResp>? = null,
    /** 附加电话 */
    @SerializedName("other_call")
    val otherCall: OtherCallResp? = null,
    /** 原词 */
    @SerializedName("origin_word")
    val originWord: String? = null,
    /** 纠错词 */
    @SerializedName("correct_word")
    val correctWord: String? = null,
    /** 选中第几个分类 */
    @SerializedName("selected_cidx")
    val selectedCidx: Int = 0,
) {
    /**
     * True when both poiList and addrList are null or empty, e.g. poiList null and addrList []
     * gives true; nearby categories, filters and other_call do not count toward non-emptiness.
     */
    fun isEmpty(): Boolean =
        (poiList?.isEmpty() != false)
                && (addrList?.isEmpty() != false)

    /**
     * One selectable filter value; symbol and dark_symbol hold the light and dark image URLs.
     */
    data class SearchFilterOptionResp(
        @SerializedName("seq")
        val seq: Int,
        @SerializedName("text")
        val name: String,
        @SerializedName("value")
        val value: String,
        @SerializedName("selected")
        val selected: Boolean,
        @SerializedName("symbol")
        val imgUrl: String? = null,
        @SerializedName("dark_symbol")
        val darkImgUrl: String? = null,
    ) {
        // Copies fields one to one, with the wire value becoming fieldValue.
        fun toOption() =
            SearchFilter.Option(
                selected = selected,
                seq = seq,
                name = name,
                fieldValue = value,
                imgUrl = imgUrl,
                darkImgUrl = darkImgUrl
            )
    }

    data class SearchFilterResp(
        @SerializedName("text")
        val text: String,
        @SerializedName("param_name")
        val paramName: String,
        @SerializedName("multiple")
        val multiple: Boolean,
        @SerializedName("option_list")
        val options: List<SearchFilterOptionResp>
    ) {
        /**
         * The filter's display text becomes name and param_name becomes fieldName.
         */
        fun toSearchFilter() =
            SearchFilter(
                multiple = multiple,
                name = text,
                fieldName = paramName,
                optionList = options.map { it.toOption() }
            )
    }

}
