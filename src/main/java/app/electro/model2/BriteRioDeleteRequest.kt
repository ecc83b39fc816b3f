/*
 * Gson writes this as a JSON body whose charging_pass object carries a withdrawal_reason string.
 */
package app.electro.model2

import com.google.gson.annotations.SerializedName

data class BriteRioDeleteRequest(
    @SerializedName("charging_pass")
    val charging_pass: Reason
) {
    data class Reason(
        @SerializedName("withdrawal_reason")
        val withdrawal_reason: String = "탈퇴 사유 적는 UI가 없는디.."
    )
}
