package api.response

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field has a default (empty string, zero, empty list), so a no-argument instance can be
 * built.
 */
data class AddListResp(
    @c_2("addr_type")
    val addrType: String = "",
    @c_2("depth")
    val depth: Int = 0,
    @c_2("addr_list")
    val addrList: List<AreaCode> = emptyList(),
) {
    data class AreaCode(
        @c_2("code")
        val code: String = "",
        @c_2("type")
        val type: String = "",
        @c_2("region_id")
        val regionId: String = "",
        @c_2("name")
        val name: String = "",
        @c_2("full_name")
        val fullName: String = "",
        @c_2("child_count")
        val childCount: Int = 0,
    )
}
