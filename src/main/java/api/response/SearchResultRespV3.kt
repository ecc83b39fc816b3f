package api.response

import app.search2.SearchFilter
import com.google.gson.annotations.SerializedName as c_2

/**
 * noMore has no default, so it must always be supplied; every other field may be absent.
 */
data class SearchResultRespV3(
    @c_2("poi_list")
    val poiList: List<PlaceResp.PoiResp>? = null,
    @c_2("addr_list")
    val addrList: List<PlaceResp.AddressResp>? = null,
    /** 附近分类 */
    @c_2("nearby_list")
    val nearByList: List<SearchCategoryResp>? = null,
    @c_2("end")
    val noMore: Boolean,
    @c_2("filter_list")
    val filterList: List<SearchFilterResp>? = null,
    /** 附加电话 */
    @c_2("other_call")
    val otherCall: OtherCallResp? = null,
    /** 原词 */
    @c_2("origin_word")
    val originWord: String? = null,
    /** 纠错词 */
    @c_2("correct_word")
    val correctWord: String? = null,
    /** 选中第几个分类 */
    @c_2("selected_cidx")
    val selectedCidx: Int = 0,
) {
    /**
     * A list counts as empty whether it is null or has no items. Only POI and address results are
     * checked, so a response with just nearby categories or filters still reports empty.
     */
    fun isEmpty(): Boolean =
        (poiList?.isEmpty() != false)
                && (addrList?.isEmpty() != false)

    /**
     * The wire key "symbol" maps to imgUrl, and "text" maps to name.
     */
    data class SearchFilterOptionResp(
        @c_2("seq")
        val seq: Int,
        @c_2("text")
        val name: String,
        @c_2("value")
        val value: String,
        @c_2("selected")
        val selected: Boolean,
        @c_2("symbol")
        val imgUrl: String? = null,
        @c_2("dark_symbol")
        val darkImgUrl: String? = null,
    ) {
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

    /**
     * options has no default and is non-null, so an absent option_list is not tolerated here.
     */
    data class SearchFilterResp(
        @c_2("text")
        val text: String,
        @c_2("param_name")
        val paramName: String,
        @c_2("multiple")
        val multiple: Boolean,
        @c_2("option_list")
        val options: List<SearchFilterOptionResp>
    ) {
        fun toSearchFilter() =
            SearchFilter(
                multiple = multiple,
                name = text,
                fieldName = paramName,
                optionList = options.map { it.toOption() }
            )
    }

}
