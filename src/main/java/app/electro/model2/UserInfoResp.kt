/*
 * Maps a user info JSON response, each property bound to the key in its SerializedName, with id,
 * prices and group nullable and charging_pass read as a nested object.
 */
package app.electro.model2

import com.google.gson.annotations.SerializedName

data class UserInfoResp(
    @SerializedName("save_prepay")
    val save_prepay: Boolean,
    @SerializedName("id")
    val id: Int?,
    @SerializedName("non_member_price")
    val non_member_price: Long?,
    @SerializedName("charging_price")
    val charging_price: Long?,
    @SerializedName("group")
    val group: String?,
    @SerializedName("charging_pass")
    val charging_pass: ChargingPass

) {
    /**
     * Maps the nested charging_pass object, whose three fields are declared non-null.
     */
    data class ChargingPass(
        @SerializedName("subscribe")
        val subscribe: Boolean,
        @SerializedName("title")
        val title: String,
        @SerializedName("message")
        val message: String
    )
}
