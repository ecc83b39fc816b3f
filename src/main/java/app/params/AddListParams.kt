/*
 * Gson request body with a required addr_type and an optional parent_code that defaults to null.
 */
package app.params

import com.google.gson.annotations.SerializedName

data class AddListParams(
    @SerializedName("addr_type")
    val addrType: String,
    @SerializedName("parent_code")
    val parentCode: String? = null
)
