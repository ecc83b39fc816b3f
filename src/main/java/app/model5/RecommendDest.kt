package app.model5

import com.google.gson.annotations.SerializedName

/**
 * The destination the pre-route answer recommends instead of the asked one, with its place and
 * the vertical service it belongs to.
 */
data class RecommendDest(
    @SerializedName("name")
    val name: String = "",
    @SerializedName("x")
    val x: Int = 0,
    @SerializedName("y")
    val y: Int = 0,
    @SerializedName("rpflag")
    val rpflag: String? = null,
    @SerializedName("vertical_id")
    val verticalId: Int? = null,
    @SerializedName("vertical_code")
    val verticalCode: String = "",
    @SerializedName("reason")
    val reason: String? = null,
    @SerializedName("addr")
    val addr: String? = null,
    @SerializedName("rn_addr")
    val rnAddr: String? = null,
)
