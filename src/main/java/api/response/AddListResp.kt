/*
 * Gson turns an address-list reply into these classes: a type and a depth, plus one AreaCode per
 * listed area.
 */
package api.response

import com.google.gson.annotations.SerializedName

/**
 * Each field has a default, so a key absent from the JSON leaves that field empty or zero.
 */
data class AddListResp(
    @SerializedName("addr_type")
    val addrType: String = "",
    @SerializedName("depth")
    val depth: Int = 0,
    @SerializedName("addr_list")
    val addrList: List<AreaCode> = emptyList(),
) {
    data class AreaCode(
        @SerializedName("code")
        val code: String = "",
        @SerializedName("type")
        val type: String = "",
        @SerializedName("region_id")
        val regionId: String = "",
        @SerializedName("name")
        val name: String = "",
        @SerializedName("full_name")
        val fullName: String = "",
        @SerializedName("child_count")
        val childCount: Int = 0,
    )
}
