package app.parking9

import com.google.gson.annotations.SerializedName

/**
 * 키워드 검색 응답
 */
data class SearchByKeywordResp(
    @SerializedName("addr_list")
    val addrList: List<SearchResult2.AddressResp>? = null,

    @SerializedName("poi_list")
    val poiList: List<SearchResult2.PoiResp>? = null,

    /**
     * 주변검색(동반검색) 콜 응답 결과
     */
    @SerializedName("nearby_list")
    val nearByList: List<Any>? = null,

    /**
     * 교정된 검색어
     */
    @SerializedName("correct_word")
    val correctWord: String? = null,

    @SerializedName("end")
    val noMore: Boolean,

    @SerializedName("origin_word")
    val originWord: String? = null,

    @SerializedName("other_call")
    val otherCall: OtherCallResp? = null,

    /**
     * 선택된 카테고리 코드
     */
    @SerializedName("selected_cidx")
    val selectedCidx: Int = 0
) {
    /**
     * 동반콜 타입
     */
    data class OtherCallResp(
        @SerializedName("cidx")
        val cidx: Int,

        @SerializedName("region")
        val region: String = "",

        @SerializedName("keyword")
        val keyword: String = "",
    )
}
