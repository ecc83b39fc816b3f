package app.electro.model2

import com.google.gson.annotations.SerializedName as c_2

/**
 * id, group and both prices are nullable, while save_prepay and charging_pass never are.
 */
data class UserInfoResp(
    @c_2("save_prepay")
    val save_prepay: Boolean,
    @c_2("id")
    val id: Int?,
    @c_2("non_member_price")
    val non_member_price: Long?,
    @c_2("charging_price")
    val charging_price: Long?,
    @c_2("group")
    val group: String?,
    @c_2("charging_pass")
    val charging_pass: ChargingPass

) {
    /**
     * Neither title nor message may be null.
     */
    data class ChargingPass(
        @c_2("subscribe")
        val subscribe: Boolean,
        @c_2("title")
        val title: String,
        @c_2("message")
        val message: String
    )
}
