/*
 * Gson maps the search filter JSON onto these classes: the response holds five filter groups, each
 * a SearchFilterItem with a default and its options, plus optional banner text.
 */
package model

import com.google.gson.annotations.SerializedName

// Response of the charging station search filter options
data class EvbeLioSearchFilterResp(
    @SerializedName("chger_type") val chger_type: SearchFilterItem,
    @SerializedName("public") val `public`: SearchFilterItem,
    @SerializedName("distance") val distance: SearchFilterItem,
    @SerializedName("navipay_yn") val navipay_yn: SearchFilterItem,
    @SerializedName("busi_list") val busi_list: SearchFilterItem,
    @SerializedName("banner_text") val banner_text: String?
) {
    /**
     * One filter group; default is a plain string, and filter keeps the options in the order the
     * JSON lists them.
     */
    data class SearchFilterItem(
        @SerializedName("default") val default: String,
        @SerializedName("filter") val filter: List<Filter>
    )

    /**
     * One selectable option; seq is carried as given and not used for sorting here, and image is
     * nullable.
     */
    data class Filter(
        @SerializedName("key") val key: String,
        @SerializedName("value") val value: String,
        @SerializedName("seq") val seq: Int,
        @SerializedName("image") val image: String? = null
    )
}
